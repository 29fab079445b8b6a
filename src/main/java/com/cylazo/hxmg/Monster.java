/*
 * Role subtype holding chance values and a transformation flag.
 */
package com.cylazo.hxmg;

public class Monster extends Role{
	public short skillJi=0;//几率
	public short goodJi=0;
	public short armJi=0;
	public boolean isTran=false;//变身
}
