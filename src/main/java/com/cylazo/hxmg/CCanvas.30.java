package com.cylazo.hxmg;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CCanvas extends Canvas implements Runnable{
	public static short SCREEN_W = 480;
	public static short SCREEN_H = 320;
	/**
	 * Set from TempState when the shop hub is left.
	 */
	public static byte gameStatus = 1;
	/**
	 * Relive count. The relive purchase adds 1, and the info panel shows it.
	 */
	public static int isLive = 0;
	public static int smsID = 0;//支付点数
	static Image bt[] = new Image[9];
	
	public Image ButtonShop1;
	public Image ShopBg;
	/**
	 * 0 hub, 1 essence purchase, 2 essence items, 3 gold shop picker, 4 inside a gold shop.
	 */
	public int ShopState = 0;
	public Image ShopInformation;
	public Image isDrawTiShi;
	public Image BuyJH[];
	public Image ShopNum;
	public Image HaveMoney;
	public Image HaveRelive;
	public Image HaveJH;
	public Image LevelUp;
	public Image DJUpThreeTiShi;
	public Image SuccessBuy;
	public Image FailBuy;
	public Image OverBuy;
	public Image MoneyShopTitle;
	public Image menuSelImage = null;
	public Image img_lb1;
	public Image img_lb2;
	public Image img_lb3;
	public Image img_lingqu;
	public Image img_tc;
	public Image img_x;
	public boolean isDialog;
	
	public byte scriptStatus = 0;
	
	public OwnTeam ownTeam = null;
	public Skill[] skillDatas = null;
	
	public boolean drawGood,drawArm;
	public byte selGoodIndex,selArmIndex;
	public boolean IsFourYuanJH,IsSixYuanJH,IsTwoYuanJH,IsEightYuanJH,IsWeaponEquipment,IsManEquipment,IsGrilEquipment;
	public boolean isSuccess;
	public boolean LevelUpMore;
	public boolean DrawDJUpThreeTiShi;
	public int TiShiTime;
	public boolean IsMoneyShop;
	public int TempState;
	public int DJUpThreeTiShiDrawTime;
	public int drawLevelUpTime;
	public boolean BuyJSDJ;
	public boolean isDrawOnceTiShi;
	public Image shopImage;
	public int k;
	public int l;
	short index = 0;
	public int pressedBuyJH = 0;
	public int pressedJHShop = 0;
	public int preesedMoneyShop = 0;
	public int pressedSJShop = 0;
	public int pressedGrilEquipment = 0;
	public int pressedManEquipment = 0;
	public int pressedWeaponEquipment = 0;
	public int Choice;
	public boolean isDrawInformation;
	public boolean IsJHShop,IsBuyUpThreeDJ,IsBuyMoneyDJ,IsBuyReliveDJ,IsBuyDoubleExpDJ,IsBuyFlyDJ,IsBuySaveDJ,IsBuyJSDJ,IsSJShop;
	public int pressedTwoYuanJH = 0;
	public int pressedFourYuanJH = 0;
	public int pressedSixYuanJH = 0;
	public int pressedEightYuanJH = 0;
	public int pressedBuyUpThreeDJ = 0;
	public int pressedBuyMoneyDJ = 0;
	public int pressedBuyReliveDJ = 0;
	public int pressedBuyDoubleExpDJ = 0;
	public int pressedBuySaveDJ = 0;
	public int pressedBuyFlyDJ = 0;
	public int pressedBuyJSDJ = 0;
	boolean b_Command;
	MyButton ButtonSure;
	public int cartton;
	public int MoreJH;
	public int haveMenoy;
	/**
	 * Price of the current selection, compared against haveMenoy before a buy. Reset to 0 when a
	 * shop is left.
	 */
	public int yaoMenoy;
	public int souMenoy;
	//DOUBLE EXP 
	public boolean DoubleEXP; 
	public boolean OpenSave; 
	public short drawInfoY;
	
	public byte shopID;
	public String shopName;
	public byte selShopIndex;
	
	public byte shopStart,shopEnd;
	public byte[] shopIndexs;
	public byte[] shopSizes;
	public byte[] goodSizes;
	public byte[] armSizes;
	public byte drawShopType;
	public byte shopActType;
	
	public	String alertStr;
	public	boolean isAlert,isYes,isEditer;
	public	boolean isShopOk;
	public boolean isShop;
	String str_GamePay1 = "立即获得1000精华（可兑换高级道具）,并送1000金币,资费1.99元";
	String str_GamePay2 = "立即获得3000精华（可兑换高级道具），并送3000金币，资费3.99元";
	String str_GamePay3 = "立即获得5000精华（可兑换高级道具），并送10000金币，资费5.99元";
	
	
	String str1 = "购买1000精华";
	String str2 = "购买3000精华";
	String str3 = "购买5000精华";
	
	public SMS sms_fai;
	
	
	/**
	 * Called once per frame, and does both drawing and touch handling for every shop screen.
	 * ShopState picks the screen: 0 is the hub, 1 is buying essence (精华) for money, 2 is spending
	 * essence on items, 3 picks a gold shop, and 4 runs that shop. Images load the first time they
	 * are found null. A load that throws is swallowed, so that image stays null and is tried again
	 * next frame.
	 */
	public void drawGameShop(Graphics g){
		
		
		
		try{
			if (ShopWZ[0] == null) {
				ShopWZ[0] = Image.createImage("/Shop/BuyJHWZ.png");
			}
			if (ShopWZ[1] == null) {
				ShopWZ[1] = Image.createImage("/Shop/JHShop.png");
			}
			if (ShopWZ[2] == null) {
				ShopWZ[2] = Image.createImage("/Shop/MoneyShop.png");
			}
			
			if (isDrawTiShi == null) {
				isDrawTiShi = Image.createImage("/Shop/ButtonTiShi.png");
			}
			
			if (ShopInformation == null) {
				ShopInformation = Image.createImage("/Shop/ShopInformation.png");
			}
			
			if (ButtonShop1 == null) {
				ButtonShop1 = Image.createImage("/Shop/buttonShop.png");
			}
			if (HaveMoney == null) {
				HaveMoney = Image.createImage("/Shop/havemoney.png");
			}
			
			if (HaveRelive == null) {
				HaveRelive = Image.createImage("/Shop/haverelive.png");
			}
			
			if (HaveJH == null) {
				HaveJH = Image.createImage("/Shop/haveJH.png");
			}
			
			if (ShopNum == null) {
				ShopNum = Image.createImage("/Shop/num.png");
			}
			
		    if (ShopBg == null) {
				ShopBg = Image.createImage("/Shop/shopBg.png");
			}
		    if (ShopBgIcon[0] == null) {
		    	ShopBgIcon[0] = Image.createImage("/Shop/Shop.png");
		    }
		    if (ShopBgIcon[1] == null) {
		    	ShopBgIcon[1] = Image.createImage("/Shop/BuyJH.png");
		    }
		    if (ShopBgIcon[2] == null) {
		    	ShopBgIcon[2] = Image.createImage("/Shop/ShopJH.png");
		    }
			
			 for (int i = 0; i < 4; i++) {
				 if (BuyJH[i] == null) {
					 BuyJH[i] = Image.createImage("/Shop/BuyJH/"+i+".png");
				 }
				 if (JHShop[i] == null) {
					 JHShop[i] = Image.createImage("/Shop/JHShop/"+i+".png");
				 }
				 if (MoneyShop[i] == null) {
					 MoneyShop[i] = Image.createImage("/Shop/MoneyShop/"+i+".png");
				 }
			}
		    if (ShopBgTitle[0] == null) {
		    	ShopBgTitle[0] = Image.createImage("/Shop/BuyJH/BuyJH.png");
		    }
		    
		    if (ShopBgTitle[1] == null) {
		    	ShopBgTitle[1] = Image.createImage("/Shop/JHShop/JHShop.png");
		    }
		    
		    if (ShopBgTitle[2] == null) {
		    	ShopBgTitle[2] = Image.createImage("/Shop/MoneyShop/MoneyShop.png");
		    }
		    if (bt[1] == null) {
		    	bt[1] = Image.createImage("/bt3.png");
		    }
		    if (bt[2] == null) {
		    	bt[2] = Image.createImage("/bt2.png");
		    }
		    
		    // Runs 0 to 101 and then wraps to 0, a 102-frame cycle advanced once per frame while
		    // the shop is drawn.
		    if (cartton<101) {
				cartton++;
			}else {
				cartton=0;
			}
			
			

		}catch(Exception e){}
		
		
		
		g.drawImage(ShopBg, 0, 0, 0);
		if (ShopState == 0) {
			
			short shopIconX = (short) (SCREEN_W>>1), shopIconY = 0;
			g.drawImage(ShopBgIcon[0], shopIconX, shopIconY, Graphics.HCENTER|Graphics.TOP);
			
			//P1系列按钮
			int pos[][] = {
					{67,60},
					{186,105},
					{303,60}
			};
			
			// A tap inside a 110x110 box from pos selects that tab. Exactly one of the three tab
			// flags is left true, and taps are ignored while the info panel is open.
			for (int i = 0; i < 3; i++) {
				if (!isDrawInformation&&PressedPoi(pos[i][0], pos[i][1], 110, 110)) {
					Choice = i+1;
					switch (Choice) {
					case 1:
						IsMoneyShop = false;
						IsJHShop= false;
						IsBuyJH = true;
						break;
					case 2:
						IsMoneyShop = false;
						IsBuyJH = false;
						IsJHShop= true;
						break;
					case 3:
						IsJHShop= false;
						IsBuyJH = false;
						IsMoneyShop = true;
						break;
					default:
						break;
					}
				}
			}
			// Choice 0 means nothing is chosen yet. Otherwise Choice-1 indexes the 3 hub images.
			if (Choice > 0) {
				g.drawImage(ShopWZ[Choice-1], SCREEN_W>>1, 249, Graphics.HCENTER|Graphics.TOP);
			}
			// Press animation: the counter for the selected tile rises 1 per frame to 3 and holds
			// there. Every other tile's counter goes back to 0. The counter picks one of 4 frame
			// images and also nudges y down, here 60, 62, 64 and 65. These counters must stay
			// within 0..3 because they index 4-entry arrays.
			if (IsBuyJH) {
				if (pressedBuyJH<3) {
					pressedBuyJH++;
				}
			}else {
				pressedBuyJH=0;
			}
			if (IsJHShop) {
				if (pressedJHShop<3) {
					pressedJHShop++;
				}
			}else {
				pressedJHShop=0;
			}
			if (IsMoneyShop) {
				if (preesedMoneyShop<3) {
					preesedMoneyShop++;
					
				}
			}else {
				preesedMoneyShop=0;
			}
			
			//购买精华按钮
			if (pressedBuyJH == 0) {
				g.drawImage(BuyJH[pressedBuyJH], 67, 60, 0);
			}else if (pressedBuyJH == 1) {
				g.drawImage(BuyJH[pressedBuyJH], 67, 62, 0);
			}else if (pressedBuyJH == 2) {
				g.drawImage(BuyJH[pressedBuyJH], 67, 64, 0);
			}else if (pressedBuyJH == 3) {
				g.drawImage(BuyJH[pressedBuyJH], 67, 65, 0);
			}
			//JINGHUA
			if (pressedJHShop == 0) {
				g.drawImage(JHShop[pressedJHShop], 186, 105, 0);
			}else if (pressedJHShop == 1) {
				g.drawImage(JHShop[pressedJHShop], 186, 106, 0);
			}else if (pressedJHShop == 2) {
				g.drawImage(JHShop[pressedJHShop], 186, 107, 0);
			}else if (pressedJHShop == 3) {
				g.drawImage(JHShop[pressedJHShop], 186, 108, 0);
			}
			//流星商城按钮
			if (preesedMoneyShop == 0) {
				g.drawImage(MoneyShop[preesedMoneyShop], 303, 60, 0);
			}else if (preesedMoneyShop == 1) {
				g.drawImage(MoneyShop[preesedMoneyShop], 303, 61, 0);
			}else if (preesedMoneyShop == 2) {
				g.drawImage(MoneyShop[preesedMoneyShop], 303, 62, 0);
			}else if (preesedMoneyShop == 3) {
				g.drawImage(MoneyShop[preesedMoneyShop], 303, 63, 0);
			}
			
			if (Choice-1>=0) {
				g.drawImage(ShopBgTitle[Choice-1], SCREEN_W>>1, 211, Graphics.HCENTER|Graphics.TOP);
			}
			
			// 进入所选的子商店界面
			if(!isDrawInformation&&PressedPoi(0, SCREEN_H-60, 60, 60)){
				// The bottom-left 60x60 corner is confirm and the bottom-right one is back,
				// matching the bt images drawn there. Entering a screen presets Choice and the
				// flag of one tile, so that tile shows selected at once. For example, screen 1
				// opens on Choice 2 with IsFourYuanJH set.
				switch (Choice) {
				case 1:
					
					ShopState = 1;
					pressedBuyJH = 0;
					Choice = 2;
					IsMoneyShop = false;
					IsJHShop= false;
					IsBuyJH = false;
					IsFourYuanJH = true;
					break;
				case 2:
					
					ShopState = 2;
					pressedJHShop = 0;
					Choice = 3;
					IsMoneyShop = false;
					IsJHShop= false;
					IsBuyJH = true;
					IsBuyUpThreeDJ = true;
					break;
				// Falls through into default, which only breaks.
				case 3://这里进行流星商城
					Choice =2;
					IsWeaponEquipment = true;
					IsMoneyShop = false;
					IsJHShop= false;
					IsBuyJH = false;
					ShopState = 3;
				default:
					break;
				}
			}else if (!isDrawInformation&&PressedPoi(SCREEN_W-60, SCREEN_H-60, 60, 60)){
				// Leaving the hub restores the game status saved in TempState.
				gameStatus = (byte) TempState;
				if (ButtonSure != null) {
					ButtonSure.setOncePressed();
				}
			}
		}else if (ShopState == 1) {
			try{
				

				for (int i = 0; i < 4; i++) {
					 if (TwoYuanJH[i] == null) {
						 TwoYuanJH[i] = Image.createImage("/Shop/BuyJH/2YuanJH/"+i+".png");
					 }
					 if (FourYuanJH[i] == null) {
						 FourYuanJH[i] = Image.createImage("/Shop/BuyJH/4YuanJH/"+i+".png");
					 }
					 if (SixYuanJH[i] == null) {
						 SixYuanJH[i] = Image.createImage("/Shop/BuyJH/6YuanJH/"+i+".png");
					 }
					 if (EightYuanJH[i] == null) {
						 EightYuanJH[i] = Image.createImage("/Shop/BuyJH/8YuanJH/"+i+".png");
					 }
					 if (JHShopTitle[i] == null) {
						 JHShopTitle[i] = Image.createImage("/Shop/BuyJH/JH"+i+".png");
					 }
					 if (JHShopExplain[i] == null) {
						 JHShopExplain[i] = Image.createImage("/Shop/BuyJH/JHWZ"+i+".png");
					 }
					
				}
			}catch(Exception e){}
			//ShopBgIcon
			short shopIconX = (short) (SCREEN_W>>1), shopIconY = 0;
			g.drawImage(ShopBgIcon[1], shopIconX, shopIconY, Graphics.HCENTER|Graphics.TOP);

			//p2系列按钮
			int posJH[][] = {
				{53,49},
				{132,105},
				{238,105},
				{317,49}
			};
			
			for (int i = 0; i < 4; i++) {
				if (!isDrawInformation&&PressedPoi(posJH[i][0], posJH[i][1], 110, 110)) {
					Choice = i+1;
					switch (Choice) {
					case 1:
						IsFourYuanJH = false;
						IsSixYuanJH = false;
						IsEightYuanJH = false;
						IsTwoYuanJH = true;
						break;
					case 2:
						IsTwoYuanJH = false;
						IsSixYuanJH = false;
						IsEightYuanJH = false;
						IsFourYuanJH = true;
						break;
					case 3:
						IsFourYuanJH = false;
						IsTwoYuanJH = false;
						IsEightYuanJH = false;
						
						IsSixYuanJH = true;
						break;
					case 4:
						IsFourYuanJH = false;
						IsSixYuanJH = false;
						IsTwoYuanJH = false;
						IsEightYuanJH = true;
						break;
						
					default:
						break;
					}
				}
			}
			if (IsTwoYuanJH) {
				if (pressedTwoYuanJH<3) {
					pressedTwoYuanJH++;
				}
			}else {
				pressedTwoYuanJH=0;
			}
			if (IsFourYuanJH) {
				if (pressedFourYuanJH<3) {
					pressedFourYuanJH++;
				}
			}else {
				pressedFourYuanJH=0;
			}
			if (IsSixYuanJH) {
				if (pressedSixYuanJH<3) {
					pressedSixYuanJH++;
				}
			}else {
				pressedSixYuanJH=0;
			}
			
			if (IsEightYuanJH) {
				if (pressedEightYuanJH<3) {
					pressedEightYuanJH++;
				}
			}else {
				pressedEightYuanJH=0;
			}
			
			
			if (pressedTwoYuanJH == 0) {
				g.drawImage(TwoYuanJH[pressedTwoYuanJH], 53, 49, 0);
			}else if (pressedTwoYuanJH == 1) {
				g.drawImage(TwoYuanJH[pressedTwoYuanJH], 53, 50, 0);
			}else if (pressedTwoYuanJH == 2) {
				g.drawImage(TwoYuanJH[pressedTwoYuanJH], 53, 51, 0);
			}else if (pressedTwoYuanJH == 3) {
				g.drawImage(TwoYuanJH[pressedTwoYuanJH], 53, 52, 0);
			}
			if (pressedFourYuanJH == 0) {
				g.drawImage(FourYuanJH[pressedFourYuanJH], 132, 105, 0);
			}else if (pressedFourYuanJH == 1) {
				g.drawImage(FourYuanJH[pressedFourYuanJH], 132, 106, 0);
			}else if (pressedFourYuanJH == 2) {
				g.drawImage(FourYuanJH[pressedFourYuanJH], 132, 107, 0);
			}else if (pressedFourYuanJH == 3) {
				g.drawImage(FourYuanJH[pressedFourYuanJH], 132, 108, 0);
			}
			
			if (pressedSixYuanJH == 0) {
				g.drawImage(SixYuanJH[pressedSixYuanJH], 238, 105, 0);
			}else if (pressedSixYuanJH == 1) {
				g.drawImage(SixYuanJH[pressedSixYuanJH], 238, 106, 0);
			}else if (pressedSixYuanJH == 2) {
				g.drawImage(SixYuanJH[pressedSixYuanJH], 238, 107, 0);
			}else if (pressedSixYuanJH == 3) {
				g.drawImage(SixYuanJH[pressedSixYuanJH], 238, 108, 0);
			}
			if (pressedEightYuanJH == 0) {
				g.drawImage(EightYuanJH[pressedEightYuanJH], 317, 49, 0);
			}else if (pressedEightYuanJH == 1) {
				g.drawImage(EightYuanJH[pressedEightYuanJH], 317, 50, 0);
			}else if (pressedEightYuanJH == 2) {
				g.drawImage(EightYuanJH[pressedEightYuanJH], 317, 51, 0);
			}else if (pressedEightYuanJH == 3) {
				g.drawImage(EightYuanJH[pressedEightYuanJH], 317, 52, 0);
			}
			
			
			if (Choice-1>=0) {
				g.drawImage(JHShopTitle[Choice-1], SCREEN_W>>1, 211, Graphics.HCENTER|Graphics.TOP);
				g.drawImage(JHShopExplain[Choice-1], SCREEN_W>>1, 249, Graphics.HCENTER|Graphics.TOP);
				
				
			}
			
			g.drawImage(img_lb3, 480-img_lb3.getWidth(), 0,0);
			
			// l runs 1 to 18 and wraps, and k steps up at l = 6, 12 and 18, so once every 6
			// frames. When k reaches 4, nothing is drawn and k drops back to 0 in the same frame.
			// That gives a 24-frame cycle: img_lb3 alone, then img_lb2, img_lb1 and img_lb2 over
			// it for 6 frames each.
			l++;
			if (l%6==0) {
				k++;
			}
			if (l>=18) {
				l =0;
			}
			switch (k) {
			case 1:
				g.drawImage(img_lb2, 480-img_lb2.getWidth(), 0,0);
				break;
				
			case 2:
				g.drawImage(img_lb1, 480-img_lb1.getWidth(), 0,0);
				break;
			case 3:
				g.drawImage(img_lb2, 480-img_lb2.getWidth(), 0,0);
				break;
			}
			if (k>3) {
				k = 0;
			}
			if (isDialog) {
				// The dialog is centred on a fixed 480x320 area. The claim button sits at +28,+130
				// and the close mark at +270,+8 from the dialog's top-left corner.
				g.drawImage(img_tc, (480-img_tc.getWidth())/2, (320-img_tc.getHeight())/2, 0);
				g.drawImage(img_lingqu, (480-img_tc.getWidth())/2+28, (320-img_tc.getHeight())/2+130, 0);
				g.drawImage(img_x, (480-img_tc.getWidth())/2+270, (320-img_tc.getHeight())/2+8, 0);
			}
			
			//购买所选的精华
			if(!isDrawInformation&&PressedPoi(0, SCREEN_H-60, 60, 60)){
				// smsID is set to the pay point, 1 to 4, before buy is called, so it already holds
				// that number while buy runs. The first argument is the item label and the second
				// the price text.
				switch (Choice) {
				
				case 1:
					IsFourYuanJH = false;
					IsSixYuanJH = false;
					IsEightYuanJH = false;
					IsTwoYuanJH = true;
					smsID = 1;
					MainMIDlet.instance.buy(str1,str_GamePay1);
					break;
				case 2:
					IsTwoYuanJH = false;
					IsSixYuanJH = false;
					IsEightYuanJH = false;
					IsFourYuanJH = true;
					smsID = 2;
					MainMIDlet.instance.buy(str2,str_GamePay2);
					break;
				case 3:
					IsFourYuanJH = false;
					IsTwoYuanJH = false;
					IsEightYuanJH = false;
					IsSixYuanJH = true;
					smsID = 3;
					MainMIDlet.instance.buy(str3,str_GamePay3);
					break;
				case 4:
					IsFourYuanJH = false;
					IsSixYuanJH = false;
					IsTwoYuanJH = false;
					IsEightYuanJH = true;
					smsID = 4;
					MainMIDlet.instance.buy(str3,str_GamePay3);
					break;
				default:
					break;
				}
			}
			// Back returns to the hub with its first tab preselected.
			if(!isDrawInformation&&PressedPoi(SCREEN_W-60, SCREEN_H-60, 60, 60)){
				ShopState = 0;
				Choice = 1;
				IsFourYuanJH = false;
				IsSixYuanJH = false;
				IsTwoYuanJH = false;
				IsEightYuanJH = false;
				IsBuyJH = true;
				
			}
			
			
		}else if (ShopState == 2) {
			try{
				
				if (LevelUp == null) {
					LevelUp = Image.createImage("/Shop/JHShop/LevelUp.png");
				}
				
				if (SuccessBuy == null) {
					SuccessBuy = Image.createImage("/Shop/successbuy.png");
				}
				
				if (FailBuy == null) {
					FailBuy = Image.createImage("/Shop/failbuy.png");
				}
				
				if (OverBuy == null) {
					OverBuy = Image.createImage("/Shop/OverBuy.png");
				}
				
				if (DJUpThreeTiShi == null) {
					DJUpThreeTiShi = Image.createImage("/Shop/UpThreeTiShi.png");
				}
				 for (int i = 0; i < 4; i++) {
					 if (BuyReliveDJ[i] == null) {
						 BuyReliveDJ[i] = Image.createImage("/Shop/JHShop/BuyReliveDJ/"+i+".png");
					 }
					 if (BuyMoneyDJ[i] == null) {
						 BuyMoneyDJ[i] = Image.createImage("/Shop/JHShop/BuyMoneyDJ/"+i+".png");
					 }
					 if (BuyUpThreeDJ[i] == null) {
						 BuyUpThreeDJ[i] = Image.createImage("/Shop/JHShop/BuyUpThreeDJ/"+i+".png");
					 }
					 if (BuyDoubleExpDJ[i] == null) {
						 BuyDoubleExpDJ[i] = Image.createImage("/Shop/JHShop/BuyDoubleExpDJ/"+i+".png");
					 }
					 if (BuyFlyDJ[i] == null) {
						 BuyFlyDJ[i] = Image.createImage("/Shop/JHShop/BuyFlyDJ/"+i+".png");
					 }
					 if (BuySave[i] == null) {
						 BuySave[i] = Image.createImage("/Shop/JHShop/SaveDJ/"+i+".png");
					 }
					 if (BuyJS[i] == null) {
						 BuyJS[i] = Image.createImage("/Shop/JHShop/BuyJS/"+i+".png");
					 }
					
				}
				 
				 for (int i = 0; i < 7; i++) {
					 if (DJShopTitle[i] == null) {
						 DJShopTitle[i] = Image.createImage("/Shop/JHShop/DJ"+i+".png");
					 }
					 if (DJShopExplain[i] == null) {
						 DJShopExplain[i] = Image.createImage("/Shop/JHShop/DJWZ"+i+".png");
					 }
					
				}
				
				
			}catch(Exception e){}
			//ShopBgIcon
			short shopIconX = (short) (SCREEN_W>>1), shopIconY = 0;
			g.drawImage(ShopBgIcon[2], shopIconX, shopIconY, Graphics.HCENTER|Graphics.TOP);
			
			
			
			//p3系列按钮
			int posDJ[][] = {
					{132,84},
					{416,124},
					{65,125},
					{129,151},
					{329,151},
					{351,84},
					{229,151}
				};
				
				for (int i = 0; i < 7; i++) {
					// Item shop hit tests call Mokey.mob with the pointer position, the centre and
					// 35, not the 110x110 boxes used by the other screens. Index i+1 becomes
					// Choice, and it must match the case numbers of the purchase switch below.
					if (!isDrawInformation&&Mokey.mob(getX(), getY(),posDJ[i][0], posDJ[i][1], 35)) {
						Choice = i+1;
						switch (Choice) {
						case 1:
							IsBuyMoneyDJ = false;
							IsBuyUpThreeDJ = false;
							IsBuyDoubleExpDJ = false;
							IsBuySaveDJ = false;
							IsBuyJSDJ = false;
							IsBuyFlyDJ = false;
							IsBuyReliveDJ = true;
							break;
						case 2:
							IsBuyReliveDJ = false;
							IsBuyUpThreeDJ = false;
							IsBuyDoubleExpDJ = false;
							IsBuySaveDJ = false;
							IsBuyJSDJ = false;
							IsBuyFlyDJ = false;
							IsBuyMoneyDJ = true;
							break;
						case 3:
							IsBuyMoneyDJ = false;
							IsBuyReliveDJ = false;
							IsBuyDoubleExpDJ = false;
							IsBuySaveDJ = false;
							IsBuyJSDJ = false;
							IsBuyFlyDJ = false;
							IsBuyUpThreeDJ = true;
							break;
						case 4:
							IsBuyMoneyDJ = false;
							IsBuyUpThreeDJ = false;
							IsBuyReliveDJ = false;
							IsBuySaveDJ = false;
							IsBuyJSDJ = false;
							IsBuyFlyDJ = false;
							IsBuyDoubleExpDJ = true;
							break;
						case 5:
							IsBuyMoneyDJ = false;
							IsBuyUpThreeDJ = false;
							IsBuyReliveDJ = false;
							IsBuyDoubleExpDJ = false;
							IsBuyJSDJ = false;
							IsBuyFlyDJ = false;
							IsBuySaveDJ = true;
							break;
						case 6:
							IsBuyMoneyDJ = false;
							IsBuyUpThreeDJ = false;
							IsBuyReliveDJ = false;
							IsBuyDoubleExpDJ = false;
							IsBuySaveDJ = false;
							IsBuyFlyDJ = false;
							IsBuyJSDJ = true;
							break;
						case 7:
							IsBuySaveDJ = false;
							IsBuyJSDJ = false;
							IsBuyMoneyDJ = false;
							IsBuyUpThreeDJ = false;
							IsBuyDoubleExpDJ = false;
							IsBuyReliveDJ = false;
							IsBuyFlyDJ = true;
							break;
							
						default:
							break;
						}
					}
				}
				// The same press animation as the hub, one counter per item tile.
				if (IsBuyJSDJ) {
					if (pressedBuyJSDJ<3) {
						pressedBuyJSDJ++;
					}
				}else {
					pressedBuyJSDJ=0;
				}
				if (IsBuyReliveDJ) {
					if (pressedBuyReliveDJ<3) {
						pressedBuyReliveDJ++;
					}
				}else {
					pressedBuyReliveDJ=0;
				}
				if (IsBuyMoneyDJ) {
					if (pressedBuyMoneyDJ<3) {
						pressedBuyMoneyDJ++;
					}
				}else {
					pressedBuyMoneyDJ=0;
				}
					
				if (IsBuyUpThreeDJ) {
					if (pressedBuyUpThreeDJ<3) {
						pressedBuyUpThreeDJ++;
					}
				}else {
					pressedBuyUpThreeDJ=0;
				}
				if (IsBuyDoubleExpDJ) {
					if (pressedBuyDoubleExpDJ<3) {
						pressedBuyDoubleExpDJ++;
					}
				}else {
					pressedBuyDoubleExpDJ=0;
				}
				if (IsBuySaveDJ) {
					if (pressedBuySaveDJ<3) {
						pressedBuySaveDJ++;
					}
				}else {
					pressedBuySaveDJ=0;
				}
				if (IsBuyFlyDJ) {
					if (pressedBuyFlyDJ<3) {
						pressedBuyFlyDJ++;
					}
				}else {
					pressedBuyFlyDJ=0;
				}
				
				if (pressedBuyJSDJ ==0) {
					g.drawImage(BuyJS[pressedBuyJSDJ], 303, 34, 0);
				}else if (pressedBuyJSDJ ==1) {
					g.drawImage(BuyJS[pressedBuyJSDJ], 303, 35, 0);
				}else if (pressedBuyJSDJ ==2) {
					g.drawImage(BuyJS[pressedBuyJSDJ], 303, 36, 0);
				}else if (pressedBuyJSDJ ==3) {
					g.drawImage(BuyJS[pressedBuyJSDJ], 303, 37, 0);
				}
				
				
				if (pressedBuySaveDJ ==0) {
					g.drawImage(BuySave[pressedBuySaveDJ], 294, 116, 0);
				}else if (pressedBuySaveDJ ==1) {
					g.drawImage(BuySave[pressedBuySaveDJ], 294, 117, 0);
				}else if (pressedBuySaveDJ ==2) {
					g.drawImage(BuySave[pressedBuySaveDJ], 294, 118, 0);
				}else if (pressedBuySaveDJ ==3) {
					g.drawImage(BuySave[pressedBuySaveDJ], 294, 119, 0);
				}
				
				if (pressedBuyReliveDJ ==0) {
					g.drawImage(BuyReliveDJ[pressedBuyReliveDJ], 85, 34, 0);
				}else if (pressedBuyReliveDJ ==1) {
					g.drawImage(BuyReliveDJ[pressedBuyReliveDJ], 85, 35, 0);
				}else if (pressedBuyReliveDJ ==2) {
					g.drawImage(BuyReliveDJ[pressedBuyReliveDJ], 85, 36, 0);
				}else if (pressedBuyReliveDJ ==3) {
					g.drawImage(BuyReliveDJ[pressedBuyReliveDJ], 85, 37, 0);
				}
				
				if (pressedBuyMoneyDJ ==0) {
					g.drawImage(BuyMoneyDJ[pressedBuyMoneyDJ], 369, 75, 0);
				}else if (pressedBuyMoneyDJ ==1) {
					g.drawImage(BuyMoneyDJ[pressedBuyMoneyDJ], 369, 76, 0);
				}else if (pressedBuyMoneyDJ ==2) {
					g.drawImage(BuyMoneyDJ[pressedBuyMoneyDJ], 369, 77, 0);
				}else if (pressedBuyMoneyDJ ==3) {
					g.drawImage(BuyMoneyDJ[pressedBuyMoneyDJ], 369, 78, 0);
				}
		
				if (pressedBuyUpThreeDJ ==0) {
					g.drawImage(BuyUpThreeDJ[pressedBuyUpThreeDJ], 18, 75, 0);
				}else if (pressedBuyUpThreeDJ ==1) {
					g.drawImage(BuyUpThreeDJ[pressedBuyUpThreeDJ], 18, 76, 0);
				}else if (pressedBuyUpThreeDJ ==2) {
					g.drawImage(BuyUpThreeDJ[pressedBuyUpThreeDJ], 18, 77, 0);
				}else if (pressedBuyUpThreeDJ ==3) {
					g.drawImage(BuyUpThreeDJ[pressedBuyUpThreeDJ], 18, 78, 0);
				}
				
				if (pressedBuyDoubleExpDJ ==0) {
					g.drawImage(BuyDoubleExpDJ[pressedBuyDoubleExpDJ], 94, 116, 0);
				}else if (pressedBuyDoubleExpDJ ==1) {
					g.drawImage(BuyDoubleExpDJ[pressedBuyDoubleExpDJ], 94, 117, 0);
				}else if (pressedBuyDoubleExpDJ ==2) {
					g.drawImage(BuyDoubleExpDJ[pressedBuyDoubleExpDJ], 94, 118, 0);
				}else if (pressedBuyDoubleExpDJ ==3) {
					g.drawImage(BuyDoubleExpDJ[pressedBuyDoubleExpDJ], 94, 119, 0);
				}
				
				if (pressedBuyFlyDJ ==0) {
					g.drawImage(BuyFlyDJ[pressedBuyFlyDJ], 194, 116, 0);
				}else if (pressedBuyFlyDJ ==1) {
					g.drawImage(BuyFlyDJ[pressedBuyFlyDJ], 194, 117, 0);
				}else if (pressedBuyFlyDJ ==2) {
					g.drawImage(BuyFlyDJ[pressedBuyFlyDJ], 194, 118, 0);
				}else if (pressedBuyFlyDJ ==3) {
					g.drawImage(BuyFlyDJ[pressedBuyFlyDJ], 194, 119, 0);
				}
				
				
				if (Choice-1>=0) {
					g.drawImage(DJShopTitle[Choice-1], SCREEN_W>>1, 211, Graphics.HCENTER|Graphics.TOP);
					g.drawImage(DJShopExplain[Choice-1], SCREEN_W>>1, 249, Graphics.HCENTER|Graphics.TOP);
				}
				
				
				// OverBuy marks the one-time items already owned: double exp, BuyJSDJ,
				// sms_fai.isActive and OpenSave. Their purchase cases refuse to buy again while
				// the flag is set.
				if (DoubleEXP) {
					g.drawImage(OverBuy, 102, 144, 0);
				}
				if (BuyJSDJ) {
					g.drawImage(OverBuy, 306, 63, 0);
				}
				if (sms_fai.isActive) {
					g.drawImage(OverBuy, 202, 144, 0);
				}
				if (OpenSave) {
					g.drawImage(OverBuy, 302, 144, 0);
				}
				// The result notice starts when a purchase sets TiShiTime to 1. It then shows for
				// frames 1 to 29, and the counter resets to 0 at 30. The level-up notice can only
				// show once TiShiTime is back to 0, so it follows the result notice. It needs a
				// successful level-up (Choice 3), and DJUpThreeTiShiDrawTime counts 1 to 29 the
				// same way.
				if (TiShiTime>0&&TiShiTime<30) {
				 		TiShiTime++;
				 		if (isSuccess) {
				 			g.drawImage(SuccessBuy, SCREEN_W>>1, SCREEN_H>>1, Graphics.HCENTER|Graphics.VCENTER);
						}else {
							g.drawImage(FailBuy, SCREEN_W>>1, SCREEN_H>>1, Graphics.HCENTER|Graphics.VCENTER);
						}
				}else {
					TiShiTime = 0;
					if (isSuccess&&Choice == 3&&DrawDJUpThreeTiShi) {
						if (DJUpThreeTiShiDrawTime<30&&DJUpThreeTiShiDrawTime>0) {
							DJUpThreeTiShiDrawTime++;
							g.drawImage(DJUpThreeTiShi, SCREEN_W>>1, SCREEN_H>>1, Graphics.HCENTER|Graphics.VCENTER);
						}else {
							DJUpThreeTiShiDrawTime = 0;
							DrawDJUpThreeTiShi = false;
						}
					}
				}
				
				//这里进行买道具的操作
				if(!isDrawInformation&&PressedPoi(0, SCREEN_H-60, 60, 60)){
				switch (Choice) {
				
				case 1:
					
					// Prices are in essence (MoreJH). Relive costs 450, +5000 gold costs 500,
					// level-up 1500, double exp 3000, save 1000, case 6 costs 300 and case 7 costs
					// 4000. Most successes deduct, save the essence count, then save the item
					// through its own rms method. Every attempt sets TiShiTime to 1 to start the
					// result notice.
					if (MoreJH>=450) {
						MoreJH-=450;
						MeteoroidActivity.instance.isSaveJingHuaNum();
						
						isLive++;
						isReliverms();
						
						IsBuyMoneyDJ = false;
						IsBuyUpThreeDJ = false;
						IsBuyDoubleExpDJ = false;
						IsBuyFlyDJ = false;
						IsBuyReliveDJ = true;
						isSuccess = true;
						TiShiTime = 1;
						
					}else {
						TiShiTime = 1;
						isSuccess = false;
						
					}
					break;
				case 2:
					if (MoreJH>=500) {
						MoreJH-=500;
						MeteoroidActivity.instance.isSaveJingHuaNum();
						haveMenoy+=5000;
						isHaveMoneyrms();
						
						IsBuyReliveDJ = false;
						IsBuyUpThreeDJ = false;
						IsBuyDoubleExpDJ = false;
						IsBuyFlyDJ = false;
						IsBuyMoneyDJ = true;
						isSuccess = true;
						TiShiTime = 1;
						
					}else {
						TiShiTime = 1;
						isSuccess = false;
					}
					break;
				case 3:
					
					// The level check runs before anything is charged. If any mate is at level 100
					// or above, LevelUpMore blocks the purchase, and the LevelUp notice shows for
					// 30 frames. The break leaves only the inner loop, so the j loop repeats the
					// scan three times. After the first pass every mate with skill ids already has
					// skills, so the later passes only recheck levels.
					int size = ownTeam.mate.getSize();
					for (int j = 0; j < 3; j++) {
						for (int i = 0; i < size; i++) {
							Mate mate = (Mate) ownTeam.mate.getElement(i);
							if (mate.skill != null) {
								// Skills resolve by index: mate.skill[k] picks entry
								// skillDatas[mate.skill[k]]. LoadSkill runs only while skillDatas
								// is still null.
								if (skillDatas == null) LoadSkill();
								if (mate.skills == null) {
									mate.skills = new Skill[mate.skill.length];
									for (int k = 0; k < mate.skills.length; k++) {
										mate.skills[k] = skillDatas[mate.skill[k]];
									}
								}
							}
							if (mate.level>=100) {
								
								LevelUpMore = true;
								drawLevelUpTime = 0;
								break;
							}
							
						}
					}
					// LevelUpMore stays true until the notice at the bottom of this screen
					// finishes. Taps during those 30 frames buy nothing and charge nothing.
					if (!LevelUpMore) {
						if (MoreJH>=1500) {
							MoreJH-=1500;
							MeteoroidActivity.instance.isSaveJingHuaNum();
							RoleUpLevel();
							
							DJUpThreeTiShiDrawTime = 1;
							IsBuyMoneyDJ = false;
							IsBuyReliveDJ = false;
							IsBuyDoubleExpDJ = false;
							IsBuyFlyDJ = false;
							IsBuyUpThreeDJ = true;
							isSuccess = true;
							TiShiTime = 1;
							DrawDJUpThreeTiShi = true;
						}else {
							TiShiTime = 1;
							isSuccess = false;
							DrawDJUpThreeTiShi = false;
						}
					}
					break;
				case 4:
					if (MoreJH>=3000&&!DoubleEXP) {
						
						MoreJH-=3000;
						MeteoroidActivity.instance.isSaveJingHuaNum();
						
						DoubleEXP = true;
						DoubleExprms();
						
						IsBuyMoneyDJ = false;
						IsBuyUpThreeDJ = false;
						IsBuyReliveDJ = false;
						IsBuyFlyDJ = false;
						IsBuyDoubleExpDJ = true;
						
						isSuccess = true;
						TiShiTime = 1;
					}else {
						TiShiTime = 1;
						isSuccess = false;
					}
					break;
				case 5:
					if (MoreJH>=1000&&!OpenSave) {
						MoreJH-=1000;
						OpenSave = true;
						SaveOpenSave();
						IsBuyMoneyDJ = false;
						IsBuyUpThreeDJ = false;
						IsBuyDoubleExpDJ = false;
						IsBuyReliveDJ = false;
						IsBuyFlyDJ = true;
						isSuccess = true;
						TiShiTime = 1;
					}else {
						TiShiTime = 1;
						isSuccess = false;
					}
					break;
				case 6:                 
					if (MoreJH>=300&&!BuyJSDJ) {
						MoreJH-=300;
						MeteoroidActivity.instance.isSaveJingHuaNum();
						BuyJSDJ = true;
						JSrms();
						isSuccess = true;
						TiShiTime = 1;
					}else{
						TiShiTime = 1;
						isSuccess = false;
					}
					break;
				case 7:                 
					if (MoreJH>=4000&&!sms_fai.isActive) {
						
						MoreJH-=4000;
						MeteoroidActivity.instance.isSaveJingHuaNum();
						sms_fai.isActive = true;
						isFlyrms();
						IsBuyMoneyDJ = false;
						IsBuyUpThreeDJ = false;
						IsBuyDoubleExpDJ = false;
						IsBuyReliveDJ = false;
						IsBuyFlyDJ = true;
						isSuccess = true;
						TiShiTime = 1;
					}else{
						TiShiTime = 1;
						isSuccess = false;
					}
					break;
				default:
					break;
				}
			}
				//有角色已达到100级时提示无法升级
				if (LevelUpMore) {
					if (drawLevelUpTime<30) {
						drawLevelUpTime++;
						g.drawImage(LevelUp, SCREEN_W>>1, SCREEN_H>>1, Graphics.HCENTER|Graphics.VCENTER);
					}else {
						drawLevelUpTime = 0;
						LevelUpMore = false;
					}
				}
				
				if(!isDrawInformation&&PressedPoi(SCREEN_W-60, SCREEN_H-60, 60, 60)){
					ShopState = 0;
					Choice = 1;
					IsBuyJH = true;
					
				}
				
		}else if(ShopState == 3){
			
			try{
				
				if (menuSelImage == null) {
					menuSelImage = createImage("/menu-4");
				}
				
				if (MoneyShopWZ[0] == null) {
					MoneyShopWZ[0] = Image.createImage("/Shop/MoneyShop/DJShop.png");
				}
				if (MoneyShopWZ[1] == null) {
					MoneyShopWZ[1] = Image.createImage("/Shop/MoneyShop/WeaponShop.png");
				}
				if (MoneyShopWZ[2] == null) {
					MoneyShopWZ[2] = Image.createImage("/Shop/MoneyShop/ManShop.png");
				}
				if (MoneyShopWZ[3] == null) {
					MoneyShopWZ[3] = Image.createImage("/Shop/MoneyShop/WomanShop.png");
				}
				if (shopImage == null) {
					shopImage = createImage("/shop_1");
				}
				if (MoneyShopTitle == null) {
					MoneyShopTitle = Image.createImage("/Shop/MoneyShop/MoneyShopTitle.png");
				}
				
				for (int i = 0; i < 4; i++) {
					if (DJShop[i] == null) {
						DJShop[i] = Image.createImage("/Shop/MoneyShop/DJShop/"+i+".png");
					}
					if (WeaponEquipment[i] == null) {
						WeaponEquipment[i] = Image.createImage("/Shop/MoneyShop/WeaponEquipment/"+i+".png");
					}
					if (ManEquipment[i] == null) {
						ManEquipment[i] = Image.createImage("/Shop/MoneyShop/ManEquipment/"+i+".png");
					}
					if (GrilEquipment[i] == null) {
						GrilEquipment[i] = Image.createImage("/Shop/MoneyShop/GrilEquipment/"+i+".png");
					}
					if (MoneyShopExplian[i] == null) {
						MoneyShopExplian[i] = Image.createImage("/Shop/MoneyShop/Money"+i+".png");
					}
				}
			}catch(Exception e){}
			g.drawImage(MoneyShopTitle, SCREEN_W>>1, 0, Graphics.HCENTER|Graphics.TOP);
			
			// On this screen the tiles are drawn before their counters update, so each frame shows
			// the previous frame's counter.
			if (pressedSJShop == 0) {
				g.drawImage(DJShop[pressedSJShop], 53, 49, 0);
			}else if (pressedSJShop == 1) {
				g.drawImage(DJShop[pressedSJShop], 53, 50, 0);
			}else if (pressedSJShop == 2) {
				g.drawImage(DJShop[pressedSJShop], 53, 51, 0);
			}else if (pressedSJShop == 3) {
				g.drawImage(DJShop[pressedSJShop], 53, 52, 0);
			}
			if (pressedManEquipment == 0) {
				g.drawImage(ManEquipment[pressedManEquipment], 238, 105, 0);
			}else if (pressedManEquipment == 1) {
				g.drawImage(ManEquipment[pressedManEquipment], 238, 106, 0);
			}else if (pressedManEquipment == 2) {
				g.drawImage(ManEquipment[pressedManEquipment], 238, 107, 0);
			}else if (pressedManEquipment == 3) {
				g.drawImage(ManEquipment[pressedManEquipment], 238, 108, 0);
			}
			
			if (pressedWeaponEquipment == 0) {
				g.drawImage(WeaponEquipment[pressedWeaponEquipment], 132, 105, 0);
			}else if (pressedWeaponEquipment == 1) {
				g.drawImage(WeaponEquipment[pressedWeaponEquipment], 132, 106, 0);
			}else if (pressedWeaponEquipment == 2) {
				g.drawImage(WeaponEquipment[pressedWeaponEquipment], 132, 107, 0);
			}else if (pressedWeaponEquipment == 3) {
				g.drawImage(WeaponEquipment[pressedWeaponEquipment], 132, 108, 0);
			}
			
			if (pressedGrilEquipment == 0) {
				g.drawImage(GrilEquipment[pressedGrilEquipment], 317, 49, 0);
			}else if (pressedGrilEquipment == 1) {
				g.drawImage(GrilEquipment[pressedGrilEquipment], 317, 50, 0);
			}else if (pressedGrilEquipment == 2) {
				g.drawImage(GrilEquipment[pressedGrilEquipment], 317, 51, 0);
			}else if (pressedGrilEquipment == 3) {
				g.drawImage(GrilEquipment[pressedGrilEquipment], 317, 52, 0);
			}
			
			if (IsSJShop) {
				if (pressedSJShop<3) {
					pressedSJShop++;
				}
			}else {
				pressedSJShop=0;
			}
			
			if (IsWeaponEquipment) {
				if (pressedWeaponEquipment<3) {
					pressedWeaponEquipment++;
				}
			}else {
				pressedWeaponEquipment=0;
			}
			
			if (IsManEquipment) {
				if (pressedManEquipment<3) {
					pressedManEquipment++;
				}
			}else {
				pressedManEquipment=0;
			}
			
			if (IsGrilEquipment) {
				if (pressedGrilEquipment<3) {
					pressedGrilEquipment++;
				}
			}else {
				pressedGrilEquipment=0;
			}
			// These are the same four positions as the essence screen.
			int posMoneyShop[][] = {
					
					{53,49},
					{132,105},
					{238,105},
					{317,49}
				};
			for (int i = 0; i < 4; i++) {
				if (PressedPoi(posMoneyShop[i][0], posMoneyShop[i][1], 110, 110)) {
					Choice = i+1;
					switch (Choice) {
					case 1:
						
						IsGrilEquipment = false;
						IsManEquipment = false;
						IsWeaponEquipment = false;
						IsSJShop = true;
						break;
					case 2:
						IsGrilEquipment = false;
						IsManEquipment = false;
						
						IsWeaponEquipment = true;
						IsSJShop = false;
						break;
					case 3:

						IsGrilEquipment = false;
						IsManEquipment = true;
						IsWeaponEquipment = false;
						IsSJShop = false;
						break;
					// Falls through into default, which only breaks.
					case 4:
						IsGrilEquipment = true;
						IsManEquipment = false;
						IsWeaponEquipment = false;
						IsSJShop = false;
						
					default:
						break;
					}
				}
			}
			
			// Choice must be 1..4 here. Entering this screen sets it to 2 and tile taps keep it in
			// range.
			g.drawImage(MoneyShopExplian[Choice-1], SCREEN_W>>1, 211, Graphics.HCENTER|Graphics.TOP);
			g.drawImage(MoneyShopWZ[Choice-1], SCREEN_W>>1, 249, Graphics.HCENTER|Graphics.TOP);
			
			if(!isDrawInformation&&PressedPoi(0, SCREEN_H-60, 60, 60)){
				switch (Choice) {
				case 1:
					
					// shopID 12 to 15 chooses which goods list LoadShop fills. drawShopType 1
					// opens straight on the buy list.
					drawShopType = 1;
					shopID = 12;
					LoadShop();
					shopName = "道具商店";
					ShopState = 4;
					
					break;
				case 2:
					
					drawShopType = 1;
					shopID = 13;
					LoadShop();
					shopName = "武器商店";
					ShopState = 4;
					
					break;
				case 3:
					
					drawShopType = 1;
					shopID = 14;
					LoadShop();
					shopName = "男性防具商店";
					ShopState = 4;
					
					break;
				case 4:
					
					drawShopType = 1;
					shopID = 15;
					LoadShop();
					shopName = "女性防具商店";
					ShopState = 4;
					
					break;
				default:
					break;
				}
			}
			if(!isDrawInformation&&PressedPoi(SCREEN_W-60, SCREEN_H-60, 60, 60)){
				ShopState = 0;
				Choice = 1;
				IsFourYuanJH = false;
				IsSixYuanJH = false;
				IsTwoYuanJH = false;
				IsEightYuanJH = false;
				IsBuyJH = true;
			}
		}else if(ShopState == 4){
			
			
			drawShopUI(g);
			
			if (ShopState==4) {
				KeyInShop();
			}
			
			if(isKeyPrCode(-7)) {//返回键
				// Leaving the buy list clears all per-shop state and returns to screen 3.
				// shopImage is nulled, so screen 3 loads it again.
				if(ShopState==4&&drawShopType==1){
					scriptStatus = 0;
					index++;
					b_Command = false;
					shopName = "";
					selShopIndex = -1;
					shopIndexs = null;
					shopSizes = null;
					goodSizes = null;
					armSizes = null;
					souMenoy = 0;
					yaoMenoy = 0;
					shopEnd = 0;
					shopStart = 0;
					shopActType = 0;
					shopImage = null;
					
					
					ShopState = 3;
					
				}else if(ShopState==4&&(drawShopType==1||drawShopType==2)){//编辑界面中先退出编辑,再按一次返回键便可退出
					// Only drawShopType 2 reaches here, since drawShopType 1 is caught by the
					// branch above. The first press leaves edit mode, and later presses close an
					// open alert or go back to the buy list.
					if(drawShopType==2&&isEditer&&!isAlert){
						isEditer = false;
					}else if(isShopOk) {
						drawShopType = 0;
						isShopOk = false;
						isAlert = false;
						isYes = true;
						isShop = false;
					}else if(isAlert){
						isAlert = false;
						isYes = true;
						isShop = false;
					}else{
						drawShopType = 1;
					}
				}
				
			}else if(isKeyPrCode(8) || isKeyPrCode(-6)) {//确认按键功能
				
				// Keys 8 and -6 confirm. Every confirm moves one step: from nothing to alert, from
				// alert to result, from result to closed.
				if(ShopState==4){
					if(drawShopType==0){//商店欢迎界面中
						
						if(shopActType==0){//购买
							drawShopType = 1;
						}else if(shopActType==1){//出售
							drawShopType = 2;
							selGoodIndex = -1;
							selArmIndex = -1;
							drawGood = true;
							drawArm = false;
							drawInfoY = -3;
						}
					}else if(drawShopType==1){//购买界面中
						if(isShopOk) {//交易提示后按"确定",选择"否"时退出
							if(!isYes) ShopState = 3;
							isShopOk = false;
							isAlert = false;
							isYes = true;
						}else if(isAlert){//购买的时候选择"是"进入此分支,再选择"否"跳出
							
							if (isYes && isShop) {//如果购买有效
								
								// yaoMenoy is the price checked against haveMenoy. After a sale
								// the alert stays open with isShopOk set, so the next confirm
								// closes it, and answering no returns to screen 3.
								if(yaoMenoy > haveMenoy){
									alertStr = "抱歉，你的金钱不够！";
								}else{
									AddGoodArm();
									selShopIndex = -1;
									// Reallocated to the current inventory sizes, which also drops
									// the old selection.
									goodSizes = new byte[Mate.goods.getSize()];
									armSizes = new byte[Mate.arms.getSize()];
									alertStr = "交易成功，是否继续交易！";
								}
								
								isShopOk = true;//为"去除交易提示"提供标识
								isYes = true;
								
							}else{//购买无效时关闭提示
								isAlert = false;
								isYes = true;
							}
						}else{//启动购买
							isAlert = true;
							isShop = isAddGoodArm();
							if(isShop) alertStr = "是否购买所选定的商品?";
							else       alertStr = "请选择一个购买的物品！";
						}
					}else if(drawShopType==2){//出售界面中
						if(!isAlert&&!isEditer){//非交易提示,进入编辑界面
							// Edit mode opens only when the list of the visible tab, goods or
							// arms, is non-empty.
							if((drawGood && goodSizes.length>0)||(drawArm && armSizes.length>0)) isEditer = true;
						}else if(isShopOk) {//交易提示后按"确定",选择"否"时退出
							if(!isYes) ShopState = 3;
							isShopOk = false;
							isAlert = false;
							isYes = true;
							isEditer = false;
						}else if(isAlert){//在进入交易提示的情况下正常提示交易
							if (isYes && isShop) {//交易有效性判断
								DelGoodArm();
								selGoodIndex = -1;
								selArmIndex = -1;
								goodSizes = new byte[Mate.goods.getSize()];
								armSizes = new byte[Mate.arms.getSize()];
								alertStr = "交易成功，是否继续交易！";
								
								isShopOk = true;//为"去除交易提示"提供标识
								isYes = true;
							}else{
								isAlert = false;
								isYes = true;
								isEditer = false;
							}
						}else{//在编辑界面中(即已经有物品选中并按了确定键了) 处理交易提示
							if((drawGood && goodSizes.length>0)||(drawArm && armSizes.length>0)){//在有选中物品的情况下进行交易
								isAlert = true;
								isShop = isDelGoodArm();
								if(isShop) alertStr = "是否将选定的物品卖出?";
								else       alertStr = "请选择一个卖出的物品！";
							}
						}
							
					}
				}
				
				
			}
			
			
		}
		g.drawImage(ButtonShop1, 5, 5, 0);
		// The tip by the info button shows until the panel has been opened once.
		if (!isDrawOnceTiShi) {
			g.drawImage(isDrawTiShi, ButtonShop1.getWidth()+10, 10, 0);
		}
		if (!isDrawInformation&&PressedPoi(5, 5, ButtonShop1.getWidth(),ButtonShop1.getHeight())) {
			isDrawInformation = true;
			isDrawOnceTiShi = true;
		}
		// While the panel is open, every handler guarded by isDrawInformation ignores taps, and
		// any tap anywhere closes it. It shows essence, gold and relive count.
		if (isDrawInformation) {
			
			g.drawImage(ShopInformation, SCREEN_W>>1, SCREEN_H>>1, Graphics.HCENTER|Graphics.VCENTER);
			
			drawNumber(g, "" + MoreJH, ShopNum, 248, 108);
			drawNumber(g, "" + haveMenoy, ShopNum, 248, 145);
			drawNumber(g, "" + isLive, ShopNum, 248, 188);
			if (PressedPoi(0, 0, SCREEN_W, SCREEN_H)) {
				isDrawInformation = false;
			}
			
		}
		
		// The soft button images sit over the two 60x60 corners tested as confirm and back. Screen
		// 4 uses keys instead, so they are not drawn there.
		if (ShopState != 4) {
			g.drawImage(bt[2], 0, SCREEN_H - bt[2].getHeight() + 10, 0);//软1
			g.drawImage(bt[1], SCREEN_W - bt[1].getWidth() + 10, SCREEN_H - bt[1].getHeight() + 10, 0);//软2
		}
		
	}
}
