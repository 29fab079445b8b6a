/*
 * Draws a tabbed help screen and handles touch input for it, either in landscape (is_heng) with a
 * draggable vertical tab column or in portrait with a row of tabs labelled one character per line.
 * Tabs below img_help.length show an image plus caption images from img_helpStr that cycle every
 * timeJG draws; later tabs show str_help text wrapped by parseTxt, scrolled by dragging, with a
 * scrollbar image. pointerPressed picks a tab or starts a drag, pointerDragged moves the text
 * offset smsMove1 or the tab offset MyMove and their scrollbars, and pointerReleased ends both
 * drags.
 */
package com.cylazo.hxmg;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class QYHelp {
	static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	static Font bigFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	int WIDTH;
	int HEIGHT;
	int index = 0;// 选中的项
	int helpIndex = 0;
	int add = 0;
	int jg = 8;// 盒子之间的间隔
	int tempY = 54;
	int tempX = 13;
	String[] menu;
	Image[] img_kuang;
	int fontLength = 12;
	String[] lst_string;
	Image[] img_help;
	Image[] img_helpStr;
	String[] str_help;
	boolean is_heng;
	int imgX = 124;
	int imgY = 45;
	/**
	 * Per caption x and y offsets from imgX, imgY, indexed like img_helpStr.
	 */
	int[][] indexXY;
	int timeJG;
	public int tiaoY;
	public int tiaoX = 457;
	public int tiaoY1 = 68;
	public int tiaoY2 = 236;
	Image img_tiao;
	/**
	 * Number of captions per image tab; the captions of all tabs sit back to back in img_helpStr
	 * and indexXY.
	 */
	int[] menuSize;
/**
 * Vertical offset of the landscape tab column, kept between minus the overflow and 0.
 */
public int MyMove;
int MyMove1;
	int MyOldY;			
		public double MyTiaoX;
		public int MyTiaoY;
public int MyTiaoY1;
	public int MyTiaoY2;
			boolean MytempB;


	/**
	 * Returns where the current tab's captions start: the sum of menuSize over earlier tabs, e.g.
	 * menuSize {3,2,4} with index 2 gives 5, so captions 5 to 8.
	 */
	public int getMenuSize() {
		int temp = 0;
		for (int i = 0; i < index; i++) {
			temp += menuSize[i];
		}

		return temp;
	}

	public QYHelp(boolean is_heng, int WIDTH, int HEIGHT, String[] menu,
			Image[] img_help, String[] str_help, Image[] img_helpStr,
			int[][] indexXY, int[] menuSize, int jg) {
		this.WIDTH = WIDTH;
		this.HEIGHT = HEIGHT;
		this.is_heng = is_heng;
		this.menu = menu;
		this.img_help = img_help;
		this.str_help = str_help;
		this.img_helpStr = img_helpStr;
		this.indexXY = indexXY;
		this.menuSize = menuSize;
		// The jg parameter sets the caption period; the box spacing field jg keeps 8.
		this.timeJG = jg;
		img_kuang = new Image[3];
		for (int i = 0; i < img_kuang.length; i++) {
			try {
				if (is_heng) {
					img_kuang[i] = Image.createImage("/kuang" + i + ".png");

				} else {
					
					img_kuang[i] = Image.createImage("/kuang"+i+"_shu.png");
				}
				img_tiao = Image.createImage("/tiao.png");
			} catch (Exception e) {
			}
		}
		if (is_heng) {
			fontLength = 12;
			this.tempX = 13;
			this.tempY = 60;

			imgX = 124;
			imgY = 51;
			tiaoX = 457;
			tiaoY1 = 68;
			tiaoY2 = 236;
			   MyTiaoX = 105.5;
			   MyTiaoY = 68;
			   MyTiaoY1 = 68;
			   MyTiaoY2 = 236;
		} else {

			// Centres the row of boxes: width 320, box width 40, 5 tabs and spacing 8 give (320 -
			// 200 - 32) >> 1 = 44.
			tempX = (WIDTH - img_kuang[1].getWidth() * (menu.length) - this.jg
					* (menu.length - 1)) >> 1;
			tempY = 13;
			
			imgX = 45;
			imgY = 124;
			fontLength = 19;
			
			tiaoX = 261;
			tiaoY1 = 148;
			tiaoY2 = 416;
		}
	}

	public void drawHelp(Graphics g) {
		if (is_heng) {
			drawHelpHeng(g);
		} else {
			drawHelpShu(g);
		}
	}

	// 竖屏
	public void drawHelpShu(Graphics g) {
		g.drawImage(img_kuang[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setFont(bigFont);
		g.setColor(0xffffff);
		for (int i = 0; i < menu.length; i++) {

			if (index == i) {
				g.drawImage(img_kuang[2], tempX + (img_kuang[1].getWidth() + jg)
						* i, tempY, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(img_kuang[1], tempX + (img_kuang[1].getWidth() + jg)
						* i, tempY, Graphics.TOP | Graphics.LEFT);
			}

			// Portrait labels are written vertically, one character per bigFont line.
			for (int j = 0; j < menu[i].length(); j++) {
				g.drawString("" + menu[i].charAt(j), tempX + 6
						+ (img_kuang[1].getWidth() + jg) * i, tempY + 4
						+ bigFont.getHeight() * j, Graphics.TOP
						| Graphics.LEFT);
			}
		}

		if (index < img_help.length) {
			g.drawImage(img_help[index], imgX, imgY, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(img_helpStr[helpIndex + getMenuSize()], imgX
					+ indexXY[helpIndex + getMenuSize()][0],
					imgY + indexXY[helpIndex + getMenuSize()][1], Graphics.TOP
							| Graphics.LEFT);

			// With timeJG 10 the caption changes every tenth draw, wrapping to 0 after
			// menuSize[index] captions.
			add++;
			if (add % timeJG == 0) {
				helpIndex++;
				if (helpIndex > menuSize[index] - 1) {
					helpIndex = 0;
				}
			}

		} else if (index - img_help.length >= 0) {
			g.setFont(smallFont);
			drawAbout(g, imgX + 4, imgY + 5, fontLength, lst_string);
			// Resets the clip that drawAbout narrowed, before drawing the scrollbar.
			g.setClip(0, 0, WIDTH, HEIGHT);
			if (lst_string.length > fontLength) {
				g.drawImage(img_tiao, tiaoX, tiaoY, Graphics.TOP
						| Graphics.LEFT);
			}

		}

	}

	// 横屏
	public void drawHelpHeng(Graphics g) {
		g.drawImage(img_kuang[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setFont(bigFont);
		g.setColor(0xffffff);

		for (int i = 0; i < menu.length; i++) {
			// Clips to the tab column so scrolled boxes do not draw outside it; the full clip
			// returns after each box.
			g.setClip(10, 52, 96, 230);
			if (index == i) {
				g.drawImage(img_kuang[2], tempX, tempY
						+ (img_kuang[1].getHeight() + jg) * i+MyMove, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(img_kuang[1], tempX, tempY
						+ (img_kuang[1].getHeight() + jg) * i+MyMove, Graphics.TOP | Graphics.LEFT);
			}
			g.drawString(menu[i], tempX + 4, tempY
					+ (img_kuang[1].getHeight() + jg) * i + 4+MyMove, Graphics.TOP
					| Graphics.LEFT);
			g.setClip(0, 0, 480, 320);
			
			// The tab scrollbar appears only with more than six tabs.
			if(menu.length>6){
				g.drawImage(img_tiao, (int)(MyTiaoX), MyTiaoY, Graphics.TOP|Graphics.LEFT);	
			}
		}

		if (index < img_help.length) {
			g.drawImage(img_help[index], imgX, imgY, Graphics.TOP | Graphics.LEFT);
			g.drawImage(img_helpStr[helpIndex + getMenuSize()], imgX
					+ indexXY[helpIndex + getMenuSize()][0],
					imgY + indexXY[helpIndex + getMenuSize()][1], Graphics.TOP
							| Graphics.LEFT);

			add++;
			if (add % timeJG == 0) {
				helpIndex++;
				if (helpIndex > menuSize[index] - 1) {
					helpIndex = 0;
				}
			}

		} else if (index - img_help.length >= 0) {
			g.setFont(smallFont);
			drawAbout(g, imgX + 4, imgY + 5, fontLength, lst_string);

			g.setClip(0, 0, WIDTH, HEIGHT);
			if (lst_string.length > fontLength) {
				g.drawImage(img_tiao, tiaoX, tiaoY, Graphics.TOP
						| Graphics.LEFT);
			}

		}
	}

	public void pointerPressed(int x, int y) {
		for (int i = 0; i < menu.length; i++) {
			if (is_heng) {
				// Any press in the tab column arms a menu drag from the current offset, whether or
				// not it hits a box.
				if (getPointer(x, y, 10, 47, 96, 237)) {
					is_menumove = true;
					MyOldY = y;
					MyMove1 = MyMove;
				}
				if (getPointer(x, y, tempX, tempY
						+ (img_kuang[1].getHeight() + jg) * i+MyMove, img_kuang[1]
						.getWidth(), img_kuang[1].getHeight())) {
					if (i != index) {
						// Text tabs are rewrapped when chosen; parseTxt resets the scroll and the
						// scrollbar returns to the top.
						if (i - img_help.length >= 0) {
							lst_string = parseTxt(str_help[i
									- img_help.length], 325, smallFont,
									'\n');
							tiaoY = tiaoY1;

						}
						add = 0;
						helpIndex = 0;
						index = i;
					}

					// The first hit ends the press, even on the tab already shown, so it never
					// starts a text drag.
					return;
				}

			} else {

				if (getPointer(x, y, tempX + (img_kuang[1].getWidth() + jg)
						* i, tempY, img_kuang[1].getWidth(), img_kuang[1]
						.getHeight())) {

					if (i != index) {
						if (i - img_help.length >= 0) {
							if (is_heng) {
								lst_string = parseTxt(str_help[i
										- img_help.length], 325,
										smallFont, '\n');
							} else {
								lst_string = parseTxt(str_help[i
										- img_help.length], 210,
										smallFont, '\n');
							}
							tiaoY = tiaoY1;

						}
						add = 0;
						helpIndex = 0;
						index = i;
					}

					return;
				}

			}
		}

		// A text drag starts only when the text has more lines than fit and the press lands in the
		// area of the first help image.
		if (((lst_string != null && lst_string.length > fontLength)
				|| (lst_string != null && lst_string.length > fontLength + 6))
				&& getPointer(x, y, imgX, imgY, img_help[0].getWidth(),
						img_help[0].getHeight())) {
			is_pointer = true;
			oldY = y;
			smsMove2 = smsMove1;

		}

	}

	boolean is_menumove;
	public void pointerDragged(int x, int y) {


		
		if (is_pointer) {
			// The offset follows the finger from where the drag began: start 0, oldY 200, y 170
			// gives -30, scrolling the text up.
			smsMove1 = smsMove2 - (oldY - y);
			// Clamped to [-(lines - fontLength) * line height, 0]; 20 lines, fontLength 12 and
			// height 15 allow down to -120.
			if (smsMove1 > 0) {
				smsMove1 = 0;
			} else if (-smsMove1 > (lst_string.length - fontLength)
					* smallFont.getHeight()) {
				smsMove1 = -(lst_string.length - fontLength)
						* smallFont.getHeight();
				tempB = true;

			}
			float temp = (lst_string.length - fontLength)
					* smallFont.getHeight();
			// Scrollbar position is proportional: with 68 to 236 and offset -60 of -120, tiaoY =
			// 68 + 168/120*60 = 152; tempB pins it to the bottom after clamping.
			tiaoY = tiaoY1 + (int) ((tiaoY2 - tiaoY1) / temp * Math.abs(smsMove1));
			if (tempB) {
				tiaoY = tiaoY2;
				
			}
			tempB = false;
		}
		if(is_menumove){
				
			// Same scheme for the tab column: the overflow is all box heights plus gaps minus the
			// 230-pixel visible height.
			MyMove = MyMove1 - (MyOldY - y);
			
			if (MyMove > 0) {
				MyMove = 0;
			} 
			else if (-MyMove > (img_kuang[1].getHeight() + jg) * menu.length-230) {
		MyMove = -((img_kuang[1].getHeight() + jg) * menu.length-230);
				System.out.println("MyMove =="+MyMove);
				MytempB = true;
			}
			
				float Mytemp = (img_kuang[1].getHeight() + jg) * menu.length-230;
				MyTiaoY = (int)(MyTiaoY1 + ((MyTiaoY2 - MyTiaoY1) / Mytemp * Math.abs(MyMove)));
			if (MytempB) {
						MyTiaoY = MyTiaoY2;   
							}
			MytempB = false;
			
			} 
		
		
	}

	public void pointerReleased(int x, int y) {
		
		is_pointer = false;
		is_menumove =false;
	}

	boolean is_pointer;
	int oldY;
	int smsMove1;
	int smsMove2;

	boolean tempB;

	public void drawAbout(Graphics g, int x, int y, int length, String[] str) {

		// Clips to length lines so only that many show; every line is shifted by smsMove1.
		g.setClip(x, y, WIDTH, smallFont.getHeight() * length);

		for (int i = 0; i < str.length; i++) {
			g.drawString(str[i], x, smallFont.getHeight() * i + y
					+ smsMove1, Graphics.TOP | Graphics.LEFT);
		}
	}

	public boolean getPointer(int x, int y, int x2, int y2, int w2, int h2) {
		// Edges are inclusive, so the hit area is w2 + 1 by h2 + 1 pixels.
		return (x >= x2 && x <= x2 + w2 && y >= y2 && y <= y2 + h2);
	}

	/*
	 * 将长文字分行，对汉字和英文都支持
	 */
	private String[] parseTxt(String text, int width, Font font, char newLine) {
		smsMove1 = smsMove2 = 0;
		Vector vector = new Vector();
		int offset = 0;
		int maxLength = text.length();

		while (offset < maxLength) {

			// A newline at the line start gives an empty line, so blank lines are kept.
			if (text.charAt(offset) == newLine) {
				vector.addElement("");
				offset += 1;
				continue;
			}

			boolean endFlag = false;
			for (int i = 1; offset + i < maxLength; i++) {
				if (text.charAt(offset + i) == newLine) {
					vector.addElement(text.substring(offset, offset + i));
					offset = offset + i + 1;
					endFlag = true;
					break;
				}
				// Breaks before the first character that would overflow; a line's first character
				// is always taken, so a too-wide character still gets its own line and the loop
				// advances.
				if (font.charsWidth(text.toCharArray(), offset, i + 1) > width) {
					vector.addElement(text.substring(offset, offset + i));
					offset = offset + i;
					endFlag = true;
					break;
				}
			}
			// Text left with no newline or overflow becomes the last line; a trailing newline adds
			// no empty line.
			if (!endFlag) {
				vector.addElement(text.substring(offset));
				break;
			}
		}
		int size = vector.size();
		String[] txt = new String[size];
		for (int i = 0; i < size; i++) {
			txt[i] = (String) vector.elementAt(i);
		}
		return txt;
	}
}
