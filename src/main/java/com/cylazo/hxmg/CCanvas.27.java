package com.cylazo.hxmg;
import java.util.Random;

import javax.microedition.lcdui.Canvas;

/**
 * 游戏画布
 */
public class CCanvas extends Canvas implements Runnable {
    /** 定义本地地图 */
    public static Map map = null;
    /**
     * Modes 7 to 9 read the player's ROW/COL as the chase target or the row to keep clear of. map
     * and player are static, so all canvases share one of each.
     */
    public static Sprite player = null;
    /**
     * The shared generator is seeded from the clock, so wandering choices differ between runs.
     */
    static Random random = new Random(System.currentTimeMillis());
    /**
     * NPC 移动 SPRITE_MOVE_TYPE
     * UD 上下 LR 左右
     * 0 不移动
     * 3 随机（有规律）
     * 4 UD
     * 5 LR
     * 6 UDLR 十字
     * 7 追赶
     * 8 Astar寻路 追赶
     * 9 Astar寻路 随机
     * 10 Astar寻路 返回原点
     * 11 路径寻路
     */
    public void NPCMove(Sprite sprite) {
        // Every mode moves in whole tiles. ROW/COL jump to the target tile when a step starts, and
        // measure then counts the pixels left while x/y catch up. A new step starts only when
        // measure is exactly 0, so in modes 3 to 6 tileW and tileH must be multiples of 4.
        switch (sprite.SPRITE_MOVE_TYPE) {
            /**
             * 3 随机（有规律） 上下左右移动
             * 当measure==0时随机type
             * 0上 1下 2左 3右
             * SPRITE_TRAN_TYPE 1 向左 0 其他方向
             */
            case 3: {
                // The direction is redrawn only between tiles, so a chosen direction holds for a
                // whole tile. If the step is blocked, measure stays 0 and a new direction is drawn
                // next tick.
                if (sprite.measure == 0) {
                    sprite.type = (byte)random(2, 0, 4);
                }
                switch (sprite.type) {
                    case 0:
                        if (sprite.measure == 0) {
                            // Passage value 1 blocks the tile, and a non-null isTileNPC result
                            // means another NPC holds it. Both must be clear before ROW moves.
                            if (map.getTilePassage(sprite, 0, sprite.ROW - 1, sprite.COL) != 1 && isTileNPC(sprite, sprite.ROW - 1, sprite.COL, true) == null) {
                                sprite.measure = map.tileH;
                                sprite.ROW--;
                                // SPRITE_TRAN_TYPE is 1 only for leftward steps; rightward steps
                                // share actionIndex 5 but keep it at 0.
                                sprite.SPRITE_TRAN_TYPE = 0;
                                sprite.actionIndex = 4;
                            }
                        }
                        if (sprite.measure > 0) {
                            sprite.y -= 4;
                            sprite.measure -= 4;
                        }
                        break;
                    case 1:
                        if (sprite.measure == 0) {
                            if (map.getTilePassage(sprite, 0, sprite.ROW + 1, sprite.COL) != 1 && isTileNPC(sprite, sprite.ROW + 1, sprite.COL, true) == null) {
                                sprite.measure = map.tileH;
                                sprite.ROW++;
                                sprite.SPRITE_TRAN_TYPE = 0;
                                sprite.actionIndex = 3;
                            }
                        }
                        if (sprite.measure > 0) {
                            sprite.y += 4;
                            sprite.measure -= 4;
                        }
                        break;
                    case 2:
                        if (sprite.measure == 0) {
                            if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL - 1) != 1 && isTileNPC(sprite, sprite.ROW, sprite.COL - 1, true) == null) {
                                sprite.measure = map.tileW;
                                sprite.COL--;
                                sprite.SPRITE_TRAN_TYPE = 1;
                                sprite.actionIndex = 5;
                            }
                        }
                        if (sprite.measure > 0) {
                            sprite.x -= 4;
                            sprite.measure -= 4;
                        }
                        break;
                    case 3:
                        if (sprite.measure == 0) {
                            if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL + 1) != 1 && isTileNPC(sprite, sprite.ROW, sprite.COL + 1, true) == null) {
                                sprite.measure = map.tileW;
                                sprite.COL++;
                                sprite.SPRITE_TRAN_TYPE = 0;
                                sprite.actionIndex = 5;
                            }
                        }
                        if (sprite.measure > 0) {
                            sprite.x += 4;
                            sprite.measure -= 4;
                        }
                        break;
                }
            }
            break;
            /** 4 UD 上下移动 */
            case 4: {
                /* udType 1 向上 2向下 0不移动 */
                if (sprite.udType == 1) {
                    if (sprite.measure == 0) {
                        // At a blocked tile the direction flips and the break leaves the whole
                        // switch. This tick moves nothing, and the reverse step starts next tick.
                        if (map.getTilePassage(sprite, 0, sprite.ROW - 1, sprite.COL) == 1 || isTileNPC(sprite, sprite.ROW - 1, sprite.COL, true) != null) {
                            sprite.udType = 2;
                            sprite.measure = 0;
                            break;
                        } else {
                            sprite.measure = map.tileH;
                            sprite.ROW--;
                            sprite.SPRITE_TRAN_TYPE = 0;
                            sprite.actionIndex = 4;
                        }
                    }
                    if (sprite.measure > 0) {
                        sprite.y -= 4;
                        sprite.measure -= 4;
                    }
                } else if (sprite.udType == 2) {
                    if (sprite.measure == 0) {
                        if (map.getTilePassage(sprite, 0, sprite.ROW + 1, sprite.COL) == 1 || isTileNPC(sprite, sprite.ROW + 1, sprite.COL, true) != null) {
                            sprite.udType = 1;
                            sprite.measure = 0;
                            break;
                        } else {
                            sprite.measure = map.tileH;
                            sprite.ROW++;
                            sprite.SPRITE_TRAN_TYPE = 0;
                            sprite.actionIndex = 3;
                        }
                    }
                    if (sprite.measure > 0) {
                        sprite.y += 4;
                        sprite.measure -= 4;
                    }
                }
            }
            break;
            /** 5 LR 左右移动 */
            case 5: {
                /* lrType 1 向左 2向右 */
                if (sprite.lrType == 1) {
                    if (sprite.measure == 0) {
                        if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL - 1) == 1 || isTileNPC(sprite, sprite.ROW, sprite.COL - 1, true) != null) {
                            sprite.lrType = 2;
                            sprite.measure = 0;
                            break;
                        } else {
                            sprite.measure = map.tileW;
                            sprite.COL--;
                            sprite.SPRITE_TRAN_TYPE = 1;
                            sprite.actionIndex = 5;
                        }
                    }
                    if (sprite.measure > 0) {
                        sprite.x -= 4;
                        sprite.measure -= 4;
                    }
                } else if (sprite.lrType == 2) {
                    if (sprite.measure == 0) {
                        if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL + 1) == 1 || isTileNPC(sprite, sprite.ROW, sprite.COL + 1, true) != null) {
                            sprite.lrType = 1;
                            sprite.measure = 0;
                            break;
                        } else {
                            sprite.measure = map.tileW;
                            sprite.COL++;
                            sprite.SPRITE_TRAN_TYPE = 0;
                            sprite.actionIndex = 5;
                        }
                    }
                    if (sprite.measure > 0) {
                        sprite.x += 4;
                        sprite.measure -= 4;
                    }
                }
            }
            break;
            /** 6 UDLR十字移动 */
            case 6: {
                /* udType 1 向上 2向下 0不移动 */
                if (sprite.udType == 1) {
                    if (sprite.measure == 0) {
                        if (map.getTilePassage(sprite, 0, sprite.ROW - 1, sprite.COL) == 1 || isTileNPC(sprite, sprite.ROW - 1, sprite.COL, true) != null) {
                            sprite.udType = 2;
                            sprite.measure = 0;
                            break;
                        } else {
                            sprite.measure = map.tileH;
                            sprite.ROW--;
                            sprite.SPRITE_TRAN_TYPE = 0;
                            sprite.actionIndex = 4;
                        }
                    }
                    if (sprite.measure > 0) {
                        sprite.y -= 4;
                        sprite.measure -= 4;
                    }
                } else if (sprite.udType == 2) {
                    if (sprite.measure == 0) {
                        if (map.getTilePassage(sprite, 0, sprite.ROW + 1, sprite.COL) == 1 || isTileNPC(sprite, sprite.ROW + 1, sprite.COL, true) != null) {
                            // Being blocked going down ends the vertical legs and hands over to
                            // the horizontal ones, giving the order up, down, left, right.
                            sprite.udType = 0;
                            sprite.measure = 0;
                            break;
                        } else {
                            sprite.measure = map.tileH;
                            sprite.ROW++;
                            sprite.SPRITE_TRAN_TYPE = 0;
                            sprite.actionIndex = 3;
                        }
                    }
                    if (sprite.measure > 0) {
                        sprite.y += 4;
                        sprite.measure -= 4;
                    }
                } else if (sprite.lrType == 1) {
                    if (sprite.measure == 0) {
                        if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL - 1) == 1 || isTileNPC(sprite, sprite.ROW, sprite.COL - 1, true) != null) {
                            sprite.lrType = 2;
                            sprite.measure = 0;
                            break;
                        } else {
                            sprite.measure = map.tileW;
                            sprite.COL--;
                            sprite.SPRITE_TRAN_TYPE = 1;
                            sprite.actionIndex = 5;
                        }
                    }
                    if (sprite.measure > 0) {
                        sprite.x -= 4;
                        sprite.measure -= 4;
                    }
                } else if (sprite.lrType == 2) {
                    if (sprite.measure == 0) {
                        if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL + 1) == 1 || isTileNPC(sprite, sprite.ROW, sprite.COL + 1, true) != null) {
                            sprite.lrType = 1;
                            // Being blocked going right restarts the cycle with the upward leg.
                            sprite.udType = 1;
                            sprite.measure = 0;
                            break;
                        } else {
                            sprite.measure = map.tileW;
                            sprite.COL++;
                            sprite.SPRITE_TRAN_TYPE = 0;
                            sprite.actionIndex = 5;
                        }
                    }
                    if (sprite.measure > 0) {
                        sprite.x += 4;
                        sprite.measure -= 4;
                    }
                }
            }
            break;
            /** 7 追赶 */
            case 7: {
                GS(sprite, 4);
                // Only between tiles does the chaser fall back to its original mode. Type 4
                // resumes once the player is 2 or more columns away, and type 5 once the player is
                // 2 or more rows away. Other srcMoveType values never leave mode 7 here.
                if (sprite.measure == 0) {
                    if (sprite.srcMoveType == 4) {
                        if ((sprite.COL <= player.COL - 2 || sprite.COL >= player.COL + 2)) {
                            sprite.SPRITE_MOVE_TYPE = 4;
                        }
                    } else if (sprite.srcMoveType == 5) {
                        if (sprite.ROW <= player.ROW - 2 || sprite.ROW >= player.ROW + 2) {
                            sprite.SPRITE_MOVE_TYPE = 5;
                        }
                    }
                }
            }
            break;
            /* 8 Astar追赶 */
            case 8: {
                // A* modes re-plan only between tiles. moveAo is cleared first so no pixel
                // movement happens on a tick where no next node was picked.
                if (sprite.measure == 0) {
                    sprite.moveAo = null;
                    if (sprite.moveAstar != null) {
                        // Chasing needs at least three path entries (size >= 1), while modes 9 and
                        // 10 accept two (size >= 0). The chaser therefore stops with one more
                        // entry left than they do.
                        int size = sprite.moveAstar.pathList.getSize() - 2;
                        if (size >= 1) {
                            sprite.moveAo = (AstarObject) sprite.moveAstar.pathList.getElement(size);
                            /* 移动 */
                            AstarMoveGoTo(sprite, sprite.moveAo.Row, sprite.moveAo.Col, size);
                        } else {
                            /* 结束 */
                            if (sprite.actionIndex == 3) {
                                // Walking poses 3, 4 and 5 (down, up and sideways, as set by the
                                // step code) map to standing poses 0, 1 and 2 with the same
                                // facing.
                                sprite.actionIndex = 0;
                            } else if (sprite.actionIndex == 4) {
                                sprite.actionIndex = 1;
                            } else if (sprite.actionIndex == 5) {
                                sprite.actionIndex = 2;
                            }
                            sprite.moveAstar = null;
                        }
                    } else {
                        /* 寻路 */
                        sprite.moveAo = null;
                        sprite.moveAstar = new Astar(sprite, sprite.ROW, sprite.COL, player.ROW, player.COL);
                        boolean astarOk = sprite.moveAstar.RunAstar(false);
                        if (!astarOk) {
                            // A failed search leaves moveAstar null, so the search is retried on
                            // the next tile-aligned tick.
                            sprite.moveAstar = null;
                        }
                    }
                }
                // Once a next node is set, the sprite moves toward it at 8 per tick until measure
                // returns to 0.
                if (sprite.moveAo != null) {
                    final int speed = 8;
                    AstarMoveGoTo(sprite, speed);
                }
            }
            break;
            case 9: {
                if (sprite.measure == 0) {
                    sprite.moveAo = null;
                    if (sprite.moveAstar != null) {
                        int size = sprite.moveAstar.pathList.getSize() - 2;
                        if (size >= 0) {
                            sprite.moveAo = (AstarObject) sprite.moveAstar.pathList.getElement(size);
                            /* 移动 */
                            AstarMoveGoTo(sprite, sprite.moveAo.Row, sprite.moveAo.Col, size);
                        } else {
                            if (sprite.actionIndex == 3) {
                                sprite.actionIndex = 0;
                            } else if (sprite.actionIndex == 4) {
                                sprite.actionIndex = 1;
                            } else if (sprite.actionIndex == 5) {
                                sprite.actionIndex = 2;
                            }
                            sprite.moveAstar = null;
                        }
                    } else {
                        // A random target is used only if its tile has passage 0 and its row is
                        // more than one away from the player's. Otherwise nothing happens and
                        // another pair is drawn next tick.
                        final int row = random(2, 0, map.tileHSize);
                        final int col = random(2, 0, map.tileWSize);
                        if (0 == map.getTilePassage(sprite, 0, row, col)) {
                            if (row > player.ROW + 1 || row < player.ROW - 1) {
                                sprite.moveAstar = new Astar(sprite, sprite.ROW, sprite.COL, row, col);
                                boolean astarOk = sprite.moveAstar.RunAstar(false);
                                if (!astarOk) {
                                    sprite.moveAstar = null;
                                }
                            }
                        }
                    }
                }
                if (sprite.moveAo != null) {
                    final int speed = 8;
                    AstarMoveGoTo(sprite, speed);
                }
            }
            break;
            /** 10 Astar返回原点 */
            case 10: {
                if (sprite.measure == 0) {
                    sprite.moveAo = null;
                    if (sprite.moveAstar != null) {
                        int size = sprite.moveAstar.pathList.getSize() - 2;
                        if (size >= 0) {
                            sprite.moveAo = (AstarObject) sprite.moveAstar.pathList.getElement(size);
                            /* 移动 */
                            AstarMoveGoTo(sprite, sprite.moveAo.Row, sprite.moveAo.Col, size);
                        } else {
                            /* 结束 */
                            if (sprite.actionIndex == 3) {
                                sprite.actionIndex = 0;
                            } else if (sprite.actionIndex == 4) {
                                sprite.actionIndex = 1;
                            } else if (sprite.actionIndex == 5) {
                                sprite.actionIndex = 2;
                            }
                            sprite.moveAstar = null;
                            sprite.moveAo = null;
                            /* 恢复路径行走 */
                            sprite.SPRITE_MOVE_TYPE = sprite.srcMoveType;
                            // Resetting index, direction and count, with type -1 matching no step
                            // case, makes mode 11 load the first triple of moves on its next tick.
                            sprite.pathMoveIndex = 0;
                            sprite.pathMoveType = 1;
                            sprite.pathMoveNum = 0;
                            sprite.type = -1;
                        }
                    } else {
                        /* 返回原点 */
                        if (sprite.SRCROW == sprite.ROW && sprite.SRCCOL == sprite.COL) {
                            sprite.moveAstar = null;
                            sprite.moveAo = null;
                            /* 恢复路径行走 */
                            sprite.SPRITE_MOVE_TYPE = sprite.srcMoveType;
                            sprite.pathMoveIndex = 0;
                            sprite.pathMoveType = 1;
                            sprite.pathMoveNum = 0;
                            sprite.type = -1;
                        } else if (0 == map.getTilePassage(sprite, 0, sprite.SRCROW, sprite.SRCCOL)) {
                            sprite.moveAstar = new Astar(sprite, sprite.ROW, sprite.COL, sprite.SRCROW, sprite.SRCCOL);
                            boolean astarOk = sprite.moveAstar.RunAstar(false);
                            if (!astarOk) {
                                sprite.moveAstar = null;
                            }
                        }
                    }
                }
                if (sprite.moveAo != null) {
                    final int speed = 8;
                    AstarMoveGoTo(sprite, speed);
                }
            }
            break;
            /**
             * 11 路径寻路
             * pathMoveType 1 按 moves 顺序走 2 倒序往回走
             * moves 每3个一组：type、步数、速度
             * type 0 待机 1上 2下 3左 4右
             */
            case 11:
                // Negative measure appears when pathMoveSpeed does not divide the tile size. For
                // example, a 16-pixel tile at speed 6 ends at -2. Clamping it to 0 lets the next
                // step start instead of stalling below zero.
                if (sprite.measure < 0) {
                    sprite.measure = 0;
                }
                /* 新一轮type 执行 */
                if (sprite.pathMoveType == 1 && sprite.pathMoveNum == 0 && sprite.measure == 0) {
                    sprite.type = 0;
                    sprite.pathMoveNum = 0;
                    sprite.pathMoveSpeed = 0;
                    if (sprite.pathMoveIndex < sprite.moves.length) {
                        sprite.type = sprite.moves[sprite.pathMoveIndex];
                        sprite.pathMoveNum = sprite.moves[sprite.pathMoveIndex + 1];
                        sprite.pathMoveSpeed = sprite.moves[sprite.pathMoveIndex + 2];
                        sprite.pathMoveIndex += 3;
                    } else {
                        // Reaching the end of moves while standing on the source tile restarts the
                        // forward walk instead of reversing.
                        if (sprite.ROW == sprite.SRCROW && sprite.COL == sprite.SRCCOL) {
                            sprite.pathMoveIndex = 0;
                            sprite.pathMoveType = 1;
                            sprite.pathMoveNum = 0;
                            sprite.type = -1;
                        } else {
                            // The walk is past the end of moves but away from the source tile, so
                            // it retraces the triples from the last one. With length 6 the index
                            // is 6 and becomes 3. moves.length must be a multiple of 3 or the
                            // reads at index+1 and index+2 overrun.
                            sprite.pathMoveIndex -= 3;
                            sprite.pathMoveType = 2;
                            sprite.pathMoveNum = 0;
                            sprite.type = -1;
                        }
                    }
                }
                // This also runs in the same tick that the forward block switched pathMoveType to
                // 2, so the first reversed triple is loaded with no idle tick between.
                if (sprite.pathMoveType == 2 && sprite.pathMoveNum == 0 && sprite.measure == 0) {
                    sprite.type = 0;
                    sprite.pathMoveNum = 0;
                    sprite.pathMoveSpeed = 0;
                    if (sprite.pathMoveIndex >= 0) {
                        sprite.type = sprite.moves[sprite.pathMoveIndex];
                        // Reversing swaps up with down and left with right so the walk retraces
                        // itself. For example, {1,2,4, 4,1,4} goes up 2 tiles and right 1, then
                        // left 1 and down 2. Idle entries stay idle.
                        switch (sprite.type) {
                            case 0:
                                break;
                            case 1:
                                sprite.type = 2;
                                break;
                            case 2:
                                sprite.type = 1;
                                break;
                            case 3:
                                sprite.type = 4;
                                break;
                            case 4:
                                sprite.type = 3;
                                break;
                        }
                        sprite.pathMoveNum = sprite.moves[sprite.pathMoveIndex + 1];
                        sprite.pathMoveSpeed = sprite.moves[sprite.pathMoveIndex + 2];
                        sprite.pathMoveIndex -= 3;
                    } else {
                        sprite.pathMoveIndex = 0;
                        sprite.pathMoveType = 1;
                        sprite.pathMoveNum = 0;
                        sprite.type = -1;
                    }
                }
                switch (sprite.type) {
                    case 0:
                        if (sprite.measure == 0) {
                            // An idle entry waits tileH pixels' worth of ticks per count at 4 per
                            // tick. With tileH 16 and count 2 it idles for 8 ticks, showing the
                            // standing pose from frame 0.
                            sprite.measure = map.tileH;
                            sprite.pathMoveNum--;
                            if (sprite.actionIndex == 3) {
                                sprite.actionIndex = 0;
                            } else if (sprite.actionIndex == 4) {
                                sprite.actionIndex = 1;
                            } else if (sprite.actionIndex == 5) {
                                sprite.actionIndex = 2;
                            }
                            sprite.frameIndex = 0;
                        }
                        if (sprite.measure > 0) {
                            sprite.measure -= 4;
                        }
                        break;
                    case 1:
                        if (sprite.measure == 0) {
                            // A blocked step does not decrement pathMoveNum, so the sprite waits
                            // in place until the tile frees and the step count stays exact.
                            if (map.getTilePassage(sprite, 0, sprite.ROW - 1, sprite.COL) != 1 && isTileNPC(sprite, sprite.ROW - 1, sprite.COL, true) == null) {
                                sprite.measure = map.tileH;
                                sprite.ROW--;
                                sprite.SPRITE_TRAN_TYPE = 0;
                                sprite.actionIndex = 4;
                                sprite.pathMoveNum--;
                            }
                        }
                        if (sprite.measure > 0) {
                            // Move entries need a positive speed; at 0 measure never falls and the
                            // sprite stays on this step for good.
                            sprite.y -= sprite.pathMoveSpeed;
                            sprite.measure -= sprite.pathMoveSpeed;
                        }
                        break;
                    case 2:
                        if (sprite.measure == 0) {
                            if (map.getTilePassage(sprite, 0, sprite.ROW + 1, sprite.COL) != 1 && isTileNPC(sprite, sprite.ROW + 1, sprite.COL, true) == null) {
                                sprite.measure = map.tileH;
                                sprite.ROW++;
                                sprite.SPRITE_TRAN_TYPE = 0;
                                sprite.actionIndex = 3;
                                sprite.pathMoveNum--;
                            }
                        }
                        if (sprite.measure > 0) {
                            sprite.y += sprite.pathMoveSpeed;
                            sprite.measure -= sprite.pathMoveSpeed;
                        }
                        break;
                    case 3:
                        if (sprite.measure == 0) {
                            if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL - 1) != 1 && isTileNPC(sprite, sprite.ROW, sprite.COL - 1, true) == null) {
                                sprite.measure = map.tileW;
                                sprite.COL--;
                                sprite.SPRITE_TRAN_TYPE = 1;
                                sprite.actionIndex = 5;
                                sprite.pathMoveNum--;
                            }
                        }
                        if (sprite.measure > 0) {
                            sprite.x -= 4;
                            sprite.measure -= 4;
                        }
                        break;
                    case 4:
                        if (sprite.measure == 0) {
                            if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL + 1) == 1 || isTileNPC(sprite, sprite.ROW, sprite.COL + 1, true) != null) {
                                sprite.lrType = 1;
                                sprite.measure = 0;
                                break;
                            } else {
                                sprite.measure = map.tileW;
                                sprite.COL++;
                                sprite.SPRITE_TRAN_TYPE = 0;
                                sprite.actionIndex = 5;
                                sprite.pathMoveNum--;
                            }
                        }
                        if (sprite.measure > 0) {
                            sprite.x += sprite.pathMoveSpeed;
                            sprite.measure -= sprite.pathMoveSpeed;
                        }
                        break;
                }
                break;
        }
    }

    /** 判断点(sx,sy)是否在四个角点围成的区域内 */
    public boolean intersects(int sx, int sy, int destx1, int desty1, int destx2, int desty2, int destx3, int desty3, int destx4, int desty4) {
        boolean isInstersects = false;
        // Corners are taken as 1 top-left, 2 top-right, 3 bottom-left and 4 bottom-right. Every
        // edge is inclusive except the one checked against desty3, so a point with sy equal to
        // desty3 is outside.
        if (sx >= destx1 && sy >= desty1 && sx <= destx2 && sy >= desty2
                && sx >= destx3 && sy < desty3 && sx <= destx4 && sy <= desty4) {
            isInstersects = true;
        }
        return isInstersects;
    }

    /**
     * 判断两个矩形是否相交，sw、sh、dw、dh 为矩形右下角的坐标值而不是宽高
     */
    public boolean intersects(int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh) {
        // Edges are inclusive, so touching rectangles count: (0,0)-(10,10) and (10,10)-(20,20)
        // intersect.
        return sx <= dw && sw >= dx && sy <= dh && sh >= dy;
    }
}
