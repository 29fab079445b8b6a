/*
 * Checks that the package's ArrayList finds and removes elements by equal value, not by identity.
 * A missing value gives index -1, and removing it changes nothing.
 */
package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The package's list, which the mission mates and the duplicate checks rely on. */
public class ArrayListTest {

    @Test
    public void findsAndRemovesAnEqualValueNotOnlyTheSameObject() {
        ArrayList mates = new ArrayList();
        mates.addElement(new Byte((byte) 3));
        mates.addElement(new Byte((byte) 7));
        assertEquals(1, mates.indexOf(new Byte((byte) 7)));
        assertEquals(-1, mates.indexOf(new Byte((byte) 9)));

        // Removing a value that isn't there leaves both elements in place.
        mates.removeElement(new Byte((byte) 9));
        assertEquals(2, mates.getSize());
        mates.removeElement(new Byte((byte) 3));
        assertEquals(1, mates.getSize());
        assertEquals((byte) 7, ((Byte) mates.getElement(0)).byteValue());
    }
}
