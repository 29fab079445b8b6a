package com.cylazo.hxmg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DraggedImage {
	Image[] imgDragged;// 要滑动的图形
	int index;// 要绘制的索引
	int indexX;// 按下的X坐标
	int indexX2;// 平移X坐标
	int indexX3;// 绘制开始X坐标
	int indexY3;// 绘制开始Y坐标
	int imgW;// 图片宽度
	int sX;// 手指离开坐标
	int sW;
	int xX;// 手指按下X坐标
	int xW;// 固定宽度
	float tempW;// 临时宽度
	int moveX;// 总共平移的X坐标
	int moveW;
	int jg;
	int imgWIDTH;
	int max;
	int[] imgID;// 保存动画图片编号
	int tempX, temp1, temp2;

	int s;// 抛物线运动 总距离
	float t = 11;// 抛物线运动 间隔时间
	int time;// 抛物线运动的时间
	int v0;// 初速度
	int sleep = 1;// 抛物线运动的阻力
	int initV0 = 45; //初速度的基准值

	boolean is_xh, is_full;//是否循环
	boolean is_jin1, is_jin2;// 进入循环
	boolean is_taiqi, is_taiqi2;// 抬起
	int shuangBao;// 最大双包

	public DraggedImage(Image[] img, int x, int y, int jg, int initIndex, int max, boolean is_xh, boolean is_full) {
		imgDragged = img;// 获取滑动的图形列表
		index = initIndex;// 初始的索引
		imgWIDTH = x;
		// Even counts put the gap at x, odd counts centre the middle image on x. All images are
		// taken to be as wide as the initial one.
		if (max % 2 == 0) {
			indexX3 = imgWIDTH + jg / 2;// 开始绘制的坐标
		} else {
			indexX3 = imgWIDTH - imgDragged[index].getWidth() / 2;
		}
		indexY3 = y;// 开始绘制的坐标

		this.jg = jg;
		this.max = max;
		imgW = imgDragged[index].getWidth();
		// One hidden buffer slot sits on each side of the max visible ones.
		imgID = new int[max + 2];
		this.is_xh = is_xh;
		this.is_full = is_full;
	}

	public int getMeID() {
		if (max - 1 < 0 || max - 1 >= imgID.length) {
			return -1;
		} else {
			return imgID[max];
		}
	}

	/**
	 * Slot 1 is the first visible slot.
	 */
	public int getStartID() {

		int temp = 1;
		if (temp >= imgID.length) {
			return -1;
		} else {
			return imgID[1];
		}
	}

	public int getEndID() {

		// Slot length-2 is the last visible slot.
		int temp = imgID.length - 2;
		if (temp < 0) {
			return -1;
		} else {
			return imgID[imgID.length - 2];
		}
	}


	public boolean getPointer(int mx, int my, int x, int y, int width, int height) {

		return mx >= x && mx <= x + width && my >= y && my <= y + height;
	}

	public void drawFullDragged(Graphics g) {

		// Slot 0 starts one slot left of the leftmost visible image. With jg=10, imgW=40 and max=3
		// it sits at indexX3-100.
		tempX = indexX3 - (jg + imgW) * (max / 2 + 1);

		// Fills max+2 slots centred on index and wraps around the list. Wrapping by one list
		// length assumes the list holds at least max/2+1 images.
		for (int i = 0; i < max + 2; i++) {// 计算imgID
			if (i < max) {
				temp1 = index - (max / 2 + 1) + i;
				if (temp1 < 0) {
					temp1 = temp1 + imgDragged.length;
				}
				imgID[i] = temp1;
			} else {
				if (i == (max + 2) / 2) {
					imgID[i] = index;
				} else {
					temp1 = index + i - (max + 2) / 2;

					if (temp1 > imgDragged.length - 1) {
						temp1 = temp1 - imgDragged.length;
					}

					imgID[i] = temp1;

				}

			}
		}
		// The clip shows slots 1..max only. Slots 0 and max+1 are off-screen buffers that slide
		// into view during a drag.
		g.setClip(tempX + jg + imgW, 0, jg * (max - 1) + imgW * max, 1000);

		for (int i = 0; i < max + 2; i++) {
			if (is_xh || is_full) {// 循环模式
			} else {
				if (i == 0 && index == max / 2) {// 当选中整个物品的第一个目标且不是 无限循环状态 时
					continue;// 不绘制左边的元素
				}
				if (i == max + 2 - 1 && index == imgDragged.length - 1 - max / 2) {// 当选中整个物品的最后一个目标且不是
																					// 无限循环状态 时
					continue;// 不绘制右边的元素
				}
			}

			g.drawImage(imgDragged[imgID[i]], indexX2 + tempX + (jg + imgW) * i, indexY3 - imgDragged[imgID[i]].getHeight(), Graphics.TOP | Graphics.LEFT);
		}

		if (is_taiqi) {

			if (moveX > 0) {// 当向右滑动时

				time++;// 时间递增
				if (is_jin2) {
					// Decelerating motion, position = v0*time - sleep*time²/2, offset by the
					// distance already dragged.
					indexX2 = v0 * time - sleep * time * time / 2 - moveX;// 更新坐标

				} else {
					indexX2 = v0 * time - sleep * time * time / 2 + moveX;// 更新坐标
				}

				if (indexX2 >= moveW) {// 当达到移动距离时
					time = 0;// 时间恢复为零
					indexX2 = 0;// 恢复默认值
					moveX = 0;// 恢复默认值
					is_taiqi2 = false;
					indexX = 0;

					// A bounce-back ends without changing index.
					if (is_jin2) {
						is_jin2 = false;// 初始化
					} else {
						index--;// 当一轮 运动结束 时 将 索引 -1
						if (index == -1) {
							index = imgDragged.length - 1;
						}
					}
				}

			} else if (moveX < 0) {// 当向左滑动时

				time++;// 时间递增
				if (is_jin1) {
					indexX2 = -(v0 * time - sleep * time * time / 2) - moveX;// 更新坐标
				} else {
					indexX2 = -(v0 * time - sleep * time * time / 2) + moveX;// 更新坐标
				}

				if (indexX2 <= -moveW) {// 当达到移动距离时
					time = 0;// 时间恢复为零
					indexX2 = 0;// 恢复默认值
					moveX = 0;// 恢复默认值
					is_taiqi2 = false;
					indexX = 0;

					if (is_jin1) {
						is_jin1 = false;// 初始化
					} else {
						index++;// 当一轮 运动结束 时 将 索引 +1
						if (index == imgDragged.length) {
							index = 0;
						}
					}
				}
			} else {
				time = 0;// 时间恢复为零
				indexX2 = 0;// 恢复默认值
				moveX = 0;// 恢复默认值
				is_taiqi2 = false;
				indexX = 0;
			}
		}
	}

	protected int pointerReleasedFull(int mx, int my) {
		if (is_taiqi) {// 当再动画中时 禁止操作
			return -1;
		}
		is_taiqi = true;// 抬起为真

		moveW = (imgW + jg);// 设置目的坐标

		if (moveX > 0) {// 当手指向右平移时

			if (is_xh || is_full) {// 循环模式

			} else {
				if (index == max / 2) {// 对结束时进行操作
					is_jin1 = true;// 进入循环模式
					moveW = 0;// 移动距离为0
					// At the left end, flipping moveX and setting moveW=0 makes the animation
					// slide back to rest instead of advancing.
					moveX = -moveX;// 移动坐标改变
				}

			}
		} else {// 当手指向左平移时
			if (is_xh || is_full) {// 循环模式

			} else {// 对结束时进行操作
				if (index == imgDragged.length - 1 - max / 2) {// 对结束时进行操作
					is_jin2 = true;// 进入循环模式
					moveW = 0;// 移动距离为0
					moveX = -moveX;// 移动坐标改变

				}
			}
		}

		int tempW = (jg + imgW);// 计算单个距离图形的距离

		// Remaining distance to the next slot: imgW=40, jg=10 and moveX=20 give s=30.
		s = tempW - Math.abs(moveX);// 离最近坐标的距离

		if (is_jin1 || is_jin2) {// 当处于循环模式时
			s = Math.abs(moveX);
		}

		// 初速度 ＝( 距离s + t * t / 2 ) / t
		v0 = (int) ((s + t * t / 2) / t + 1);
		v0 = Math.abs(v0);

		// 当平移量 小于6时 视为点击
		if (Math.abs(moveX) < 6) {
			is_jin1 = false;
			is_jin2 = false;
			indexX = 0;
			time = 0;// 时间恢复为零
			indexX2 = 0;// 恢复默认值
			moveX = 0;// 恢复默认值
			is_taiqi2 = false;// 禁止抬起移动

			for (int i = 1; i <= max; i++) {
				if (getPointer((mx), (my), indexX2 + tempX + (jg + imgW) * i, indexY3 - imgDragged[imgID[i]].getHeight(), imgDragged[imgID[i]].getWidth(),
						imgDragged[imgID[i]].getHeight())) {
					return imgID[i];
				}
			}
		}
		return -1;
	}

	protected void pointerDraggedFull(int mx, int my) {
		if (is_taiqi) {// 当再动画中时 禁止操作
			return;
		}
		moveX = mx - indexX;// 平移X坐标= 手指到按下X坐标的距离
		indexX2 = moveX;// 平移坐标 更新

		// Once the drag passes one slot, index shifts and the press origin moves one slot, so
		// moveX stays within one slot.
		if (Math.abs(moveX) > (imgW + jg)) {// 当平移量大于一个图片的宽度+前面 结束

			if (moveX > 0) {// 当手指向右平移时

				if (is_xh || is_full) {// 循环模式

				} else {
					if (index == max / 2) {// 对结束时进行操作
						return;
					}
				}

				index--;// 将索引--
				if (index == -1) {// 当index小于列表长度时
					index = imgDragged.length - 1;
				}

				indexX += (imgW + jg);

			} else {// 当手指向左平移时
				if (is_xh || is_full) {// 循环模式

				} else {
					if (index == imgDragged.length - 1 - max / 2) {// 对结束时进行操作
						return;
					}
				}
				index++;// 将index++
				if (index == imgDragged.length) {// 当index大于列表长度时
					index = 0;
				}

				indexX -= (imgW + jg);
			}
			// 计算平移距离
			moveX = mx - indexX;
			indexX2 = moveX;
		}

		// The clamp at the first and last image applies only when is_full is set and is_xh is not.
		if (is_xh || !is_full) {

		} else {// 当不是无限循环状态 时
			if (index == 0 && indexX2 > 0) {
				moveX = 0;
				indexX2 = 0;
			} else if (index == imgDragged.length - 1 && indexX2 < 0) {
				moveX = 0;
				indexX2 = 0;
			}
		}

	}

	protected void pointerPressedFull(int mx, int my) {
		// A press is ignored while a release animation runs, because is_taiqi2 is cleared only
		// when that animation finishes.
		if (!is_taiqi2) {
			is_taiqi = false;
		}

		if (!is_taiqi) {

			is_taiqi2 = true;
			indexX = mx;// 按下坐标
		}
	}
}
