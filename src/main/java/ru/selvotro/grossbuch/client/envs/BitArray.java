package ru.selvotro.grossbuch.client.envs;

/**
 * A row of bits kept as a string of '0' and '1' characters, the form
 * EnvEngine stores in its settings file.
 */
public class BitArray {
	private StringBuilder bits;

	public BitArray(String bits) {
		this.bits = new StringBuilder(bits.trim());
	}

	/**
	 * A position past the end of the row (a row saved by an older version) reads as 0.
	 */
	public int get(int index) {
		if (index >= bits.length()) {
			return 0;
		}
		return bits.charAt(index) == '1' ? 1 : 0;
	}

	public void set(int index, int value) {
		while (bits.length() <= index) {
			bits.append('0');
		}
		bits.setCharAt(index, value == 0 ? '0' : '1');
	}

	public String toString() {
		return bits.toString();
	}
}
