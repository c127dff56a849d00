/*
 * Decides whether a key code fits a package name. check first takes a hash from
 * CodeVerifier.hashOf and compares seven fixed positions of the code with characters that the hash
 * selects from ChecksumTables.CODE_CHARS. It then runs a table-driven checksum over the package
 * name and compares positions 0 and 1 with two 5-bit slices of the result. The first mismatch
 * returns false.
 */
package com.tencent.map.verify;

class CodeVerifier$1 {
	final CodeVerifier owner;

	private CodeVerifier$1(CodeVerifier owner) {
		this.owner = owner;
	}

	CodeVerifier$1(CodeVerifier owner, byte unused) {
		this(owner);
	}

	// Verifies the key code against check characters derived from the package name's hash and checksum
	public boolean check(String packageName, String expectedCode) {
		int hash = CodeVerifier.hashOf(this.owner, packageName);

		// Every index is masked with 0x1F, so it stays within 0..31; a code that passes every
		// earlier check must be at least 27 characters long, or charAt(26) throws.
		int index = (hash * 9 + 10) / 3 + 36 & 0x1F;
		if (expectedCode.charAt(4) != ChecksumTables.CODE_CHARS.charAt(index)) {
			return false;
		}
		index = ((hash * 5 + 11) / 5 & 0x1F);
		if (expectedCode.charAt(7) != ChecksumTables.CODE_CHARS.charAt(index)) {
			return false;
		}
		index = (((hash + 10) / 3 << 3) & 0x1F);
		if (expectedCode.charAt(12) != ChecksumTables.CODE_CHARS.charAt(index)) {
			return false;
		}
		index = ((hash * 3 + 19) / 9 & 0x1F);
		if (expectedCode.charAt(14) != ChecksumTables.CODE_CHARS.charAt(index)) {
			return false;
		}
		index = ((hash * 3 + 39) / 8 & 0x1F);
		if (expectedCode.charAt(19) != ChecksumTables.CODE_CHARS.charAt(index)) {
			return false;
		}
		index = ((hash / 23 + 67) / 7 & 0x1F);
		if (expectedCode.charAt(21) != ChecksumTables.CODE_CHARS.charAt(index)) {
			return false;
		}
		index = (((hash + 23) / 6 + 3) * 7 & 0x1F);
		if (expectedCode.charAt(26) != ChecksumTables.CODE_CHARS.charAt(index)) {
			return false;
		}
		// With an empty package name the loop never runs and crc stays 0, so positions 0 and 1
		// must both equal CODE_CHARS.charAt(0).
		int crc = 0;

		for (int i = 0; i < packageName.length(); ++i) {
			index = (crc ^ ChecksumTables.mapChar(packageName.charAt(i))) & 0xFF;
			// Each mapped character is mixed into the low byte of crc to pick a CRC_TABLE entry,
			// which is XORed with the previous crc shifted right by 8.
			crc = crc >> 8 & 0xFF ^ ChecksumTables.CRC_TABLE[index];
		}

		if (expectedCode.charAt(0) != ChecksumTables.CODE_CHARS.charAt(crc & 0x1F)) {
			return false;
		}
		return (expectedCode.charAt(1) == ChecksumTables.CODE_CHARS
				.charAt(crc >> 5 & 0x1F));
	}
}
