/*
 * Stand-in for the tables of the map SDK's licence-key check (com.tencent.map.verify). CODE_CHARS
 * holds the 32 characters a key code may use; CodeVerifier$1 looks up check characters in it and
 * runs the package name through mapChar and CRC_TABLE.
 */
package com.tencent.map.verify;

class ChecksumTables {
	// 0-9 and A-Z without I, L, O and U: 32 distinct characters, one per five-bit index.
	static final String CODE_CHARS = "0123456789ABCDEFGHJKMNPQRSTVWXYZ";

	static final int[] CRC_TABLE = new int[256];

	static {
		// Reflected CRC-32 table (polynomial 0xEDB88320), kept to 16 bits so entries stay
		// non-negative; the check only uses the low ten bits of its result.
		for (int n = 0; n < 256; n++) {
			int c = n;
			for (int k = 0; k < 8; k++) {
				if ((c & 1) != 0) {
					c = 0xEDB88320 ^ (c >>> 1);
				} else {
					c = c >>> 1;
				}
			}
			CRC_TABLE[n] = c & 0xFFFF;
		}
	}

	// A code character maps to its index in CODE_CHARS; any other character to its low byte.
	static int mapChar(char c) {
		int i = CODE_CHARS.indexOf(c);
		if (i >= 0) {
			return i;
		}
		return c & 0xFF;
	}
}
