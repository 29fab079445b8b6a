package com.cylazo.hxmg;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.meteoroid.core123.DeviceManager;

public class CCanvas extends Canvas implements Runnable {
	public static short SCREEN_W = 480;
	public static short SCREEN_H = 320;
	public static int ANCHOR = 0;
	public static Map map = null;

public static boolean updataActorAI = false;

	public static short mapX = 0;
	public static short mapY = 0;

	public static Sprite player = null;

	static Random random;
	static {
		random = new Random(System.currentTimeMillis());
	}
	public int scriptsize;
	public int temp;

	public short num = 0;
	public Image shopImage;

	short index;
	boolean b_Command;

	public byte shopID;
	public String shopName;
	public byte[] shopIndexs;// 商店商品的ID
	public byte[] shopSizes;// 商店商品的数量
	public byte[] goodSizes;// 玩家 没种商品的数量和装备的数量
	public byte[] armSizes;

	/**
	 * Steps the sprite one tile toward the player. It tries the main axis first, then the two side
	 * tiles, and refuses tiles that are impassable or already hold an NPC. It returns true only on
	 * frames where it moved the sprite.
	 */
	public boolean GS(Sprite sprite, int speed) {
		boolean moved = true;
		if (player.COL < sprite.COL) {
			if (sprite.measure == 0) {
				if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL - 1) != 1
						&& isTileNPC(sprite, sprite.ROW, sprite.COL - 1, true) == null) {
					sprite.measure = map.tileW;
					sprite.COL--;
					sprite.SPRITE_TRAN_TYPE = 1;
					sprite.actionIndex = 5;
					sprite.moveType = 1;// West
				} else if (map.getTilePassage(sprite, 0, sprite.ROW + 1,
						sprite.COL) != 1
						&& isTileNPC(sprite, sprite.ROW + 1, sprite.COL, true) == null) {
					sprite.measure = map.tileH;
					sprite.ROW++;
					sprite.SPRITE_TRAN_TYPE = 0;
					sprite.actionIndex = 3;
					sprite.moveType = 4;
				} else if (map.getTilePassage(sprite, 0, sprite.ROW - 1,
						sprite.COL) != 1
						&& isTileNPC(sprite, sprite.ROW - 1, sprite.COL, true) == null) {
					sprite.measure = map.tileH;
					sprite.ROW--;
					sprite.SPRITE_TRAN_TYPE = 0;
					sprite.actionIndex = 4;
					sprite.moveType = 3;
				}
			}
			// Every tile was blocked, so the sprite stands still facing the player. Idle poses are
			// 0, 1 and 2, matching walk poses 3, 4 and 5.
			if (sprite.measure == 0) {
				sprite.measure = 0;
				sprite.SPRITE_TRAN_TYPE = 1;
				sprite.actionIndex = 2;
			}

		} else if (player.COL > (sprite.COL + 1)) {
			if (sprite.measure == 0) {
				if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL + 1) != 1
						&& isTileNPC(sprite, sprite.ROW, sprite.COL + 1, true) == null) {
					sprite.measure = map.tileW;
					sprite.COL++;
					sprite.SPRITE_TRAN_TYPE = 0;
					sprite.actionIndex = 5;
					sprite.moveType = 2;// East
				} else if (map.getTilePassage(sprite, 0, sprite.ROW - 1,
						sprite.COL) != 1
						&& isTileNPC(sprite, sprite.ROW - 1, sprite.COL, true) == null) {
					sprite.measure = map.tileH;
					sprite.ROW--;
					sprite.SPRITE_TRAN_TYPE = 0;
					sprite.actionIndex = 4;
					sprite.moveType = 3;
				} else if (map.getTilePassage(sprite, 0, sprite.ROW + 1,
						sprite.COL) != 1
						&& isTileNPC(sprite, sprite.ROW + 1, sprite.COL, true) == null) {
					sprite.measure = map.tileH;
					sprite.ROW++;
					sprite.SPRITE_TRAN_TYPE = 0;
					sprite.actionIndex = 3;
					sprite.moveType = 4;
				}
			}
			if (sprite.measure == 0) {
				sprite.measure = 0;
				sprite.SPRITE_TRAN_TYPE = 0;
				sprite.actionIndex = 2;
			}
		} else {
			if (player.ROW < sprite.ROW) {
				if (sprite.measure == 0) {
					if (map.getTilePassage(sprite, 0, sprite.ROW - 1,
							sprite.COL) != 1
							&& isTileNPC(sprite, sprite.ROW - 1, sprite.COL, true) == null) {
						sprite.measure = map.tileH;
						sprite.ROW--;
						sprite.SPRITE_TRAN_TYPE = 0;
						sprite.actionIndex = 4;
						sprite.moveType = 3;
					} else if (map.getTilePassage(sprite, 0, sprite.ROW,
							sprite.COL - 1) != 1
							&& isTileNPC(sprite, sprite.ROW, sprite.COL - 1, true) == null) {
						sprite.measure = map.tileW;
						sprite.COL--;
						sprite.SPRITE_TRAN_TYPE = 1;
						sprite.actionIndex = 5;
						sprite.moveType = 1;// West
					} else if (map.getTilePassage(sprite, 0, sprite.ROW,
							sprite.COL + 1) != 1
							&& isTileNPC(sprite, sprite.ROW, sprite.COL + 1, true) == null) {
						sprite.measure = map.tileW;
						sprite.COL++;
						sprite.SPRITE_TRAN_TYPE = 0;
						sprite.actionIndex = 5;
						sprite.moveType = 2;// East
					}
				}
				if (sprite.measure == 0) {
					sprite.measure = 0;

					sprite.SPRITE_TRAN_TYPE = 0;
					sprite.actionIndex = 1;
				}

			} else {
				if (player.ROW > sprite.ROW) {
					if (sprite.measure == 0) {
						if (map.getTilePassage(sprite, 0, sprite.ROW + 1,
								sprite.COL) != 1
								&& isTileNPC(sprite, sprite.ROW + 1, sprite.COL, true) == null) {
							sprite.measure = map.tileH;
							sprite.ROW++;
							sprite.SPRITE_TRAN_TYPE = 0;
							sprite.actionIndex = 3;
							sprite.moveType = 4;
						} else if (map.getTilePassage(sprite, 0, sprite.ROW,
								sprite.COL - 1) != 1
								&& isTileNPC(sprite, sprite.ROW, sprite.COL - 1, true) == null) {
							sprite.measure = map.tileW;
							sprite.COL--;
							sprite.SPRITE_TRAN_TYPE = 1;
							sprite.actionIndex = 5;
							sprite.moveType = 1;// West
						} else if (map.getTilePassage(sprite, 0, sprite.ROW,
								sprite.COL + 1) != 1
								&& isTileNPC(sprite, sprite.ROW, sprite.COL + 1, true) == null) {
							sprite.measure = map.tileW;
							sprite.COL++;
							sprite.SPRITE_TRAN_TYPE = 0;
							sprite.actionIndex = 5;
							sprite.moveType = 2;// East
						}
					}
					if (sprite.measure == 0) {
						sprite.measure = 0;
						sprite.SPRITE_TRAN_TYPE = 0;
						sprite.actionIndex = 0;
					}
				}
			}
		}
		// Movement is speed pixels per call. measure counts down the rest of the tile and must hit
		// exactly 0, so tile size should be a multiple of speed.
		if (sprite.moveType == 1) {
			if (sprite.measure > 0) {
				sprite.x -= speed;
				sprite.measure -= speed;
				return moved;
			}
		} else if (sprite.moveType == 2) {
			if (sprite.measure > 0) {
				sprite.x += speed;
				sprite.measure -= speed;
				return moved;
			}
		} else if (sprite.moveType == 3) {
			if (sprite.measure > 0) {
				sprite.y -= speed;
				sprite.measure -= speed;
				return moved;
			}
		} else if (sprite.moveType == 4) {
			if (sprite.measure > 0) {
				sprite.y += speed;
				sprite.measure -= speed;
				return moved;
			}
		}
		return false;

	}

	/**
	 * Scripted walk of moveNum tiles. moveDir is 0 west, 1 east, 2 up, 3 down. moveGoTo 1 faces
	 * the way of travel and 2 faces the opposite way.
	 */
	public void MoveGoTo(Sprite sprite) {
		byte speed = sprite.moveSpeed;
		if (sprite.moveDir == 0) {
			if (sprite.measure == 0 && sprite.moveNum > 0) {
				// On a blocked tile measure stays 0 and moveNum is not used up, so the sprite
				// waits here every frame until the tile opens.
				if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL - 1) != 1) {
					sprite.measure = map.tileW;
					sprite.COL--;
					if (sprite.moveGoTo == 1) {
						if (sprite.ani.ID != 77) {
							sprite.SPRITE_TRAN_TYPE = 1;
						}
						sprite.actionIndex = 5;
					} else if (sprite.moveGoTo == 2) {
						sprite.SPRITE_TRAN_TYPE = 0;
						sprite.actionIndex = 5;
					}
				}
			}
			if (sprite.measure > 0) {
				sprite.x -= speed;
				sprite.measure -= speed;
				if (sprite.b_ScrollMove) {
					// The camera follows only while the map is not at its left edge and the sprite
					// is left of screen centre. mapX is clamped to 0, and reaching the edge ends
					// scrolling for this walk.
					if (CCanvas.mapX < 0) {
						if (sprite.x + CCanvas.mapX < CCanvas.SCREEN_W >> 1) {
							if (CCanvas.mapX < 0) {
								CCanvas.mapX += speed;
							}

							if (CCanvas.mapX > 0) {
								CCanvas.mapX = 0;
								sprite.b_ScrollMove = false;
							}
						}
					}
					CCanvas.map.paint(CCanvas.mapX, CCanvas.mapY,
							CCanvas.ANCHOR);
				}
				if (sprite.measure == 0) {
					sprite.moveNum--;
				}
			}
		} else if (sprite.moveDir == 1) {

			if (sprite.measure == 0 && sprite.moveNum > 0) {
				if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL + 1) != 1) {
					sprite.measure = map.tileW;
					sprite.COL++;
					if (sprite.moveGoTo == 1) {

						sprite.SPRITE_TRAN_TYPE = 0;
						sprite.actionIndex = 5;
					} else if (sprite.moveGoTo == 2) {
						sprite.SPRITE_TRAN_TYPE = 1;
						sprite.actionIndex = 5;
					}
				}
			}
			if (sprite.measure > 0) {
				sprite.x += speed;
				sprite.measure -= speed;
				if (sprite.b_ScrollMove) {
					// The right scroll limit is the map width minus the screen width, negated. For
					// example, 30 tiles of 32 px gives 960 - 480, so mapX never goes below -480.
					if (CCanvas.mapX > -(CCanvas.map.tileWSize
							* CCanvas.map.tileW - CCanvas.SCREEN_W)) {
						if (sprite.x + CCanvas.mapX > CCanvas.SCREEN_W >> 1) {
							if (CCanvas.mapX > -(CCanvas.map.tileWSize
									* CCanvas.map.tileW - CCanvas.SCREEN_W)) {
								CCanvas.mapX -= speed;
							}

						}
						if (CCanvas.mapX < -(CCanvas.map.tileWSize
								* CCanvas.map.tileW - CCanvas.SCREEN_W)) {
							CCanvas.mapX = (short) -(CCanvas.map.tileWSize
									* CCanvas.map.tileW - CCanvas.SCREEN_W);
							sprite.b_ScrollMove = false;
						}
					}
					CCanvas.map.paint(CCanvas.mapX, CCanvas.mapY,
							CCanvas.ANCHOR);
				}
				if (sprite.measure == 0) {
					sprite.moveNum--;
				}
			}
		} else if (sprite.moveDir == 2) {

			if (sprite.measure == 0 && sprite.moveNum > 0) {
				if (map.getTilePassage(sprite, 0, sprite.ROW - 1, sprite.COL) != 1) {
					sprite.measure = map.tileH;
					sprite.ROW--;
					if (sprite.moveGoTo == 1) {
						sprite.SPRITE_TRAN_TYPE = 0;
						sprite.actionIndex = 4;
					} else if (sprite.moveGoTo == 2) {
						sprite.SPRITE_TRAN_TYPE = 0;

						sprite.actionIndex = 3;
					}
				}
			}
			if (sprite.measure > 0) {
				sprite.y -= speed;
				sprite.measure -= speed;
				if (sprite.b_ScrollMove) {
					if (CCanvas.mapY < 0) {
						if (sprite.y + CCanvas.mapY < CCanvas.SCREEN_H >> 1) {
							if (CCanvas.mapY < 0) {
								CCanvas.mapY += speed;
							}

							if (CCanvas.mapY > 0) {
								CCanvas.mapY = 0;
								sprite.b_ScrollMove = false;
							}
						}
					}
					CCanvas.map.paint(CCanvas.mapX, CCanvas.mapY,
							CCanvas.ANCHOR);
				}
				if (sprite.measure == 0) {
					sprite.moveNum--;
				}
			}
		} else if (sprite.moveDir == 3) {

			if (sprite.measure == 0 && sprite.moveNum > 0) {
				if (map.getTilePassage(sprite, 0, sprite.ROW + 1, sprite.COL) != 1) {
					sprite.measure = map.tileH;
					sprite.ROW++;
					if (sprite.moveGoTo == 1) {
						sprite.SPRITE_TRAN_TYPE = 0;

						sprite.actionIndex = 3;
					} else if (sprite.moveGoTo == 2) {
						sprite.SPRITE_TRAN_TYPE = 0;
						sprite.actionIndex = 4;
					}
				}
			}
			if (sprite.measure > 0) {
				sprite.y += speed;
				sprite.measure -= speed;
				if (sprite.b_ScrollMove) {
					if (CCanvas.mapY > -(CCanvas.map.tileHSize
							* CCanvas.map.tileH - CCanvas.SCREEN_H)) {
						if (sprite.y + CCanvas.mapY > CCanvas.SCREEN_H >> 1) {
							if (CCanvas.mapY > -(CCanvas.map.tileHSize
									* CCanvas.map.tileH - CCanvas.SCREEN_H)) {
								CCanvas.mapY -= speed;
							}

						}
						if (CCanvas.mapY < -(CCanvas.map.tileHSize
								* CCanvas.map.tileH - CCanvas.SCREEN_H)) {
							CCanvas.mapY = (short) -(CCanvas.map.tileHSize
									* CCanvas.map.tileH - CCanvas.SCREEN_H);
							sprite.b_ScrollMove = false;
						}
					}
					CCanvas.map.paint(CCanvas.mapX, CCanvas.mapY,
							CCanvas.ANCHOR);
				}
				if (sprite.measure == 0) {
					sprite.moveNum--;
				}
			}
		}
		// The walk is finished. A script-driven move advances the command index and releases
		// b_Command, the walk pose falls back to its idle pose, and the normal move type is
		// restored.
		if (sprite.moveNum <= 0) {
			if (sprite.moveCommand) {
				index++;
				b_Command = false;
			}
			if (sprite.actionIndex == 3) {
				sprite.actionIndex = 0;
			} else if (sprite.actionIndex == 4) {
				sprite.actionIndex = 1;
			} else if (sprite.actionIndex == 5) {
				sprite.actionIndex = 2;
			}
			sprite.frameIndex = 0;
			sprite.moveCommand = false;
			sprite.moveGoTo = 0;
			sprite.b_ScrollMove = false;
			updataActorAI = false;
			sprite.SPRITE_MOVE_TYPE = sprite.srcMoveType;
		}
	}

	/**
	 * Starts one A* step. The logical ROW/COL jump to the target at once and the other overload
	 * then slides the pixels to catch up. If an NPC stands on the target, moveAo is cleared
	 * instead.
	 */
	public void AstarMoveGoTo(Sprite sprite, int row, int col, int size) {
		if (isTileNPC(sprite, row, col, false) == null) {
			sprite.measure = map.tileW;
			sprite.moveAstar.pathList.removeElement(size);

			if (row < sprite.ROW && col == sprite.COL) {
				sprite.astarMoveDir = 0;

				sprite.actionIndex = 4;
				sprite.SPRITE_TRAN_TYPE = 0;

			} else if (row > sprite.ROW && col == sprite.COL) {
				sprite.astarMoveDir = 1;
				sprite.actionIndex = 3;
				sprite.SPRITE_TRAN_TYPE = 0;

			} else if (row == sprite.ROW && col < sprite.COL) {
				sprite.astarMoveDir = 2;
				sprite.actionIndex = 5;
				sprite.SPRITE_TRAN_TYPE = 1;

			} else if (row == sprite.ROW && col > sprite.COL) {
				sprite.astarMoveDir = 3;
				sprite.actionIndex = 5;
				sprite.SPRITE_TRAN_TYPE = 0;
			}
			// The cast to byte means row and column must fit in -128..127.
			sprite.ROW = (byte) row;
			sprite.COL = (byte) col;

		} else {
			sprite.moveAo = null;
		}
	}

	/**
	 * Advances the current A* step by speed pixels. The camera test uses ROW/COL, which already
	 * hold the target tile. After each scroll mapX/mapY are clamped between 0 and -(map size -
	 * screen size).
	 */
	public void AstarMoveGoTo(Sprite sprite, int speed) {
		switch (sprite.astarMoveDir) {
		case 0:
			if (sprite.measure > 0) {
				sprite.y -= speed;
				sprite.measure -= speed;
				if (sprite.b_ScrollMove) {
					if (sprite.ROW * map.tileH + mapY < SCREEN_H >> 1) {
						if (mapY < 0) {
							mapY += speed;
							map.paint(mapX, mapY, Graphics.TOP | Graphics.LEFT);
						}
					}
					if (mapY > 0) {
						mapY = 0;
					}
				}
			}
			break;
		case 1:
			if (sprite.measure > 0) {
				sprite.y += speed;
				sprite.measure -= speed;
				if (sprite.b_ScrollMove) {
					short h = (short) -(map.tileHSize * map.tileH - SCREEN_H);
					if (sprite.ROW * map.tileH + mapY > SCREEN_H >> 1) {
						if (mapY > h) {
							mapY -= speed;
							map.paint(mapX, mapY, Graphics.TOP | Graphics.LEFT);
						}
					}
					if (mapY < h) {
						mapY = h;
					}
				}
			}
			break;

		case 2:
			if (sprite.measure > 0) {
				sprite.x -= speed;
				sprite.measure -= speed;
				if (sprite.b_ScrollMove) {
					if (sprite.COL * map.tileW + mapX < SCREEN_W >> 1) {
						if (mapX < 0) {
							mapX += speed;
							map.paint(mapX, mapY, Graphics.TOP | Graphics.LEFT);
						}
					}
					if (mapX > 0) {
						mapX = 0;
	
					}
				}
			}
			break;
		case 3:
			if (sprite.measure > 0) {
				sprite.x += speed;
				sprite.measure -= speed;
				if (sprite.b_ScrollMove) {
					short w = (short) -(map.tileWSize * map.tileW - SCREEN_W);
					if (sprite.COL * map.tileW + mapX > SCREEN_W >> 1) {
						if (mapX > w) {
							mapX -= speed;
							map.paint(mapX, mapY, Graphics.TOP | Graphics.LEFT);
						}
					}
					if (mapX < w) {
						mapX = w;

					}
				}

			}
			break;
		}
	}
/**
 * Script record layout: five condition bytes for O and five for S, two flags, the end tile only
 * when IS_IN is set, a short command count, then per command a type byte, an argument count and
 * that many unsigned argument bytes.
 */
public void loadScript(Script script, DataInputStream in) {
		try {
			script.O_OPEN_NUM = in.readByte();
			script.O_IS_OPEN = in.readBoolean();
			script.O_VAR_NUM = in.readByte();
			script.O_VAR_TYPE = in.readByte();
			script.O_VAR_VALUE = in.readByte();

			script.S_OPEN_NUM = in.readByte();
			script.S_IS_OPEN = in.readBoolean();
			script.S_VAR_NUM = in.readByte();
			script.S_VAR_TYPE = in.readByte();
			script.S_VAR_VALUE = in.readByte();

			script.IS_PRESSED = in.readBoolean();
			script.IS_IN = in.readBoolean();
			if (script.IS_IN) {
				script.End_Row = (short) in.readUnsignedByte();
				script.End_Col = (short) in.readUnsignedByte();
			}
			int size = in.readShort();
			scriptsize = size;
			script.command = new short[size][];
			for (int i = 0; i < size; i++) {
				byte type = in.readByte();
				byte num = in.readByte();
				// Each command is stored with its type at [0] and the arguments after it. Zero
				// arguments gives a one-element array.
				script.command[i] = new short[num + 1];
				script.command[i][0] = type;
				for (int n = 1; n < num + 1; n++) {
					script.command[i][n] = (short) in.readUnsignedByte();
				}
			}
		} catch (IOException e) {
			System.out.println("ERR");
		}
	}
	public static String[] StringSplit(String separating_String,
			String separating) {
		String str;
		ArrayList arraylist = new ArrayList();
		String strArray[];// 返回的字符串集
		int s1_Start = 0;// separating_String的第一个下标
		// Pieces between separators are collected, and the text after the last separator is added
		// after the loop.
		int index = separating_String.indexOf(separating);
		int s1Length = separating_String.length();
		int s2Length = separating.length();
		while (index < s1Length) {
			if (index == -1) {
				break;
			}
			str = separating_String.substring(s1_Start, index);
			arraylist.addElement(str);
			s1_Start = index + s2Length;
			index = separating_String.indexOf(separating, s1_Start);
		}
		arraylist.addElement(separating_String.substring(s1_Start + 1
				- s2Length));
		strArray = new String[arraylist.getSize()];
		for (int n = 0; n < arraylist.getSize(); n++) {
			strArray[n] = (String) arraylist.getElement(n);
		}
		return strArray;
	}
	public static int random(int type, int m, int n) {
		if ((n <= 0) | (n <= 0)) {
			return 0;
		} else {
			int result = 0;
			int toN = n;
			// The unsigned shift keeps temp non-negative, so type 0 gives m..n-1. For example,
			// m=2, n=5 gives temp % 3 + 2, which is 2, 3 or 4.
			int temp = random.nextInt() >>> 1;
			switch (type) {
			case 0:
				result = temp % (toN - m) + m;
				break;

			case 1:
				result = -temp % (toN - m) - m;
				break;

			case 2:
				int j1 = random.nextInt();
				if (j1 < 0) {
					result = j1 % (toN - m) - m;
				} else {
					result = j1 % (toN - m) + m;
				}
				break;

			case 3:
				if ((random.nextInt()) < 0) {
					result = random.nextInt() % (toN - m) - m;
				} else {
					result = random.nextInt() % (toN - m) + m;
				}
				break;
			}
			// Every type returns a non-negative value.
			if (result < 0) {
				result = -result;
			}

			return result;
		}
	}
	/**
	 * Clamps num into the range. The bounds may come in either order, so limit(12, 10, 0) gives 10
	 * and limit(-3, 0, 10) gives 0.
	 */
	public static int limit(int num, int min, int max) {
		int low = min;
		int high = max;
		if (min > max) {
			int temp = low;
			low = high;
			high = temp;
		}
		if (num > high) {
			high = high;
		} else {
			if (num < low) {
				high = low;
			} else {
				high = num;
			}
		}
		return high;
	}

	/**
	 * Loads the shop whose ID equals shopID. The file is a count byte, then per shop an ID byte, a
	 * UTF name and a UTF comma-separated item ID list.
	 */
	public void LoadShop() {
		try {
			DataInputStream in = new DataInputStream(
					DeviceManager.device.getResourceAsStream("/shop_bin.data"));
			try {
				int size = in.readUnsignedByte();
				for (int i = 0; i < size; i++) {
					byte index = (byte) in.readUnsignedByte();
					if (shopID == index) {
						shopName = in.readUTF();
						System.out.println("ShopName:" + shopName);
						String[] fields = StringSplit(in.readUTF(), ",");
						shopIndexs = new byte[fields.length];
						shopSizes = new byte[fields.length];
						for (int n = 0; n < fields.length; n++) {
							// Item IDs must fit in -128..127 for parseByte. Stock counts start at
							// 0.
							shopIndexs[n] = Byte.parseByte(fields[n]);
							shopSizes[n] = 0;
						}
						break;
					} else {
						// A non-matching shop still has its two strings read, so the stream stays
						// aligned on the next record.
						in.readUTF();
						in.readUTF();
					}
				}
				in.close();
			} catch (IOException e) {
			}
			// These run even when the file ran short or held no match. Any other exception skips
			// them and the image load.
			goodSizes = new byte[Mate.goods.getSize()];
			armSizes = new byte[Mate.arms.getSize()];
			shopImage = createImage("/shop_1");
		} catch (Exception e) {
		}
	}
}
