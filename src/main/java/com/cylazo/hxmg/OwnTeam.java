/*
 * Reads a team from a resource: an unsigned count byte, then per member a skipped byte, a UTF
 * index into CCanvas.canvas.mateDatas, five 1-based arm ids and two flags. addMateArm applies an
 * arm's bonuses and delMateArm reverses them. Members flagged isAddMate are kept in the mate list,
 * which LoadMateRes fills with animation and images and dispose releases and sets to null, so
 * LoadOwnTeam must run first.
 */
package com.cylazo.hxmg;

import java.io.DataInputStream;
import java.io.IOException;

import org.meteoroid.core123.DeviceManager;

public class OwnTeam {
	
	public Mate[] mates = null;

	public ArrayList mate = new ArrayList();

	public void LoadOwnTeam(String path) {
		try {
			DataInputStream in = new DataInputStream(DeviceManager.device.getResourceAsStream(path));
			try {
				int size = in.readUnsignedByte();
				mates = new Mate[size];

				for (int i = 0; i < size; i++) {
					in.readByte();
					//Mate id
					mates[i] = CCanvas.canvas.mateDatas[Byte.parseByte(in.readUTF())];
					// mates[i] is the same object as the mateDatas entry, so this new five-slot
					// array and the bonuses below change that shared object.
					mates[i].mateArms = new Arm[5];
					for (int n = 0; n < mates[i].mateArms.length; n++) {				
						byte id = in.readByte();
						// Ids are stored 1-based: a 0 byte becomes -1 and leaves the slot null.
						id -= 1;
						if (id != -1) {
							mates[i].mateArms[n] = CCanvas.canvas.armDatas[id];
							Arm arm = mates[i].mateArms[n];
							addMateArm(mates[i], arm);							
						}
					}
					mates[i].isAddMate = in.readBoolean();
					mates[i].isSel = in.readBoolean();
					if (mates[i].isAddMate) {
						mate.addElement(mates[i]);
					}
				}
				
				in.close();
				
			} catch (IOException e) {
				// Only IOException is reported; a bad index or unparsable id falls to the outer
				// catch silently, leaving mates partly filled.
				System.out.println("Err");
			}
		} catch (Exception e) {
		}

	}
	
	public void addMateArm(Mate mate, Arm arm) {
		mate.pAttU += arm.attAdd;
		mate.pAttD += arm.attAdd;
		// Percentage bonus with integer division: sPi 40 and sPiAdd 25 gives 40 + 10 = 50.
		mate.sPi += (mate.sPi*arm.sPiAdd)/100;
		mate.bJi += (mate.bJi*arm.bJiAdd)/100;
		mate.life += arm.hpAdd;
		mate.lifeValue += arm.hpAdd;
		// Bar length out of 50: lifeValue 300 and life 400 give 300*1000/400 = 750, then
		// 750*50/1000 = 37.
		mate.drawLifeValue = (short) (mate.lifeValue * 1000 / mate.life * 50 / 1000);
		mate.mp += arm.mpAdd;
		mate.mpValue += arm.mpAdd;
		mate.drawmpValue = (short) (mate.mpValue * 1000 / mate.mp * 50 / 1000);
		mate.pf += arm.fAdd;
		mate.miji += arm.miji;
		mate.sJi += arm.sJi;
	}
	
	public void delMateArm(Mate mate, Arm arm) {
		mate.pAttU -= arm.attAdd;
		mate.pAttD -= arm.attAdd;
		// Takes the percentage back out of the raised value: 50 - 50*25/125 = 40, the value before
		// addMateArm.
		mate.sPi -= (mate.sPi*arm.sPiAdd)/(100+arm.sPiAdd);
		mate.bJi -= (mate.bJi*arm.bJiAdd)/(100+arm.bJiAdd);
		mate.life -= arm.hpAdd;
		mate.lifeValue -= arm.hpAdd;
		mate.drawLifeValue = (short) (mate.lifeValue * 1000 / mate.life * 50 / 1000);
		mate.mp -= arm.mpAdd;
		mate.mpValue -= arm.mpAdd;
		mate.drawmpValue = (short) (mate.mpValue * 1000 / mate.mp * 50 / 1000);
		mate.pf -= arm.fAdd;
		mate.miji -= arm.miji;
		mate.sJi -= arm.sJi;
	}
	
	public void LoadMateRes() {
		int size = mate.getSize();
		for (int i = 0; i < size; i++) {
			Mate m = (Mate) mate.getElement(i);
			m.sprite = CCanvas.canvas.bSpriteDatas[m.s_ID];
			BSprite sprite = m.sprite;
			// A sprite's animation is loaded once and kept; s_ID 0 loads b_s1.dat.
			if (sprite.ani == null) {
				sprite.ani = new Animation(sprite.path);
				CCanvas.canvas.LoadAnimation(sprite.ani, "b_s"
						+ (m.s_ID + 1) + ".dat");
				sprite.actionIndex = 0;
				sprite.isMate = true;
			}
			m.headImage = CCanvas.createImage("/ph-" + (m.sprite.headID + 1));
			m.nameImage = CCanvas.createImage("/pn_" + (m.sprite.headID + 1));
			m.NewHeadImage = CCanvas.createImage("/nph-"+(m.sprite.headID+1));
		}
	}

	public void dispose() {
		int size = mate.getSize();
		for (int i = 0; i < size; i++) {
			Mate m = (Mate) mate.getElement(i);
			BSprite sprite = m.sprite;
			if (sprite.ani != null) {
				CCanvas.canvas.AnimationDispose(sprite.ani);
			}
			m.headImage = null;
			m.nameImage = null;
			sprite.ani = null;
		}
		mate.removeAllElements();
		mate = null;
	}

}
