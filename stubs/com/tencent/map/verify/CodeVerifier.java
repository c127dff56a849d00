/*
 * Stand-in for the map SDK's licence-key checker com.tencent.map.verify.CodeVerifier. The check
 * itself is the hand-written CodeVerifier$1 in src/main/java; this class supplies the package name
 * hash it uses. This class must not contain anonymous classes or enum switches, since javac would
 * name the first of them CodeVerifier$1 and clash with that file.
 */
package com.tencent.map.verify;

public class CodeVerifier {

	// Deterministic non-negative hash of s: a 31-based polynomial kept to 31 bits.
	static int hashOf(CodeVerifier owner, String s) {
		int h = 7;
		for (int i = 0; i < s.length(); i++) {
			h = (h * 31 + s.charAt(i)) & 0x7FFFFFFF;
		}
		return h;
	}

	// True only if code is a valid key for packageName. A code that ends before a checked position
	// throws StringIndexOutOfBoundsException, unless an earlier position has already failed.
	public boolean verify(String packageName, String code) {
		return new CodeVerifier$1(this, (byte) 0).check(packageName, code);
	}
}
