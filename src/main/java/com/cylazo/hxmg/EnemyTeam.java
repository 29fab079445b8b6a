/*
 * Finds the record whose id matches this team in the enemy-team resource and stores its background
 * id and monster ids. The resource holds a count byte, then per record an id byte, a background
 * byte and a comma-separated string. The fields stay -1 or null until LoadEnemyTeam finds a match.
 */
package com.cylazo.hxmg;

import java.io.DataInputStream;
import java.io.IOException;

import org.meteoroid.core123.DeviceManager;

//敌人队伍
public class EnemyTeam {
	//敌人队伍ID
	public byte id = -1;
	public byte backID = -1;   //背景ID
	public byte[] monsterID = null;   //怪物ID
	public ArrayList monsters = null;
	
	//构造方法
	public EnemyTeam(byte id) {
		this.id = id;
	}
	
	//加载怪物队伍
	public void LoadEnemyTeam() {
		try {
			DataInputStream in = new DataInputStream(DeviceManager.device.getResourceAsStream("/enemyTeam_bin.data"));
			try {
				int n = in.readUnsignedByte();
				int i = 0;
				while(i < n) {
					byte id = (byte)in.readUnsignedByte();
					if(this.id == id) {
						backID = (byte)in.readUnsignedByte();
						String[] monsterID = CCanvas.StringSplit(in.readUTF(), ",");
						this.monsterID = new byte[monsterID.length];
						for(int j = 0; j < monsterID.length; j++){
							this.monsterID[j] = Byte.parseByte(monsterID[j]);
						}
						break;
					} else {
						// Reading both remaining fields of a non-matching record keeps the stream
						// aligned on the next record's id.
						in.readUnsignedByte();   //读取变量无用
						in.readUTF();
					}
					i++;
				}
				in.close();
			} catch (IOException e) {
				
			}
		} catch (Exception e) {
			
		} 
	}
}
