package xplore.quran;

import android.content.Context;
import android.graphics.Typeface;

/// <summary>
/// This static class reshapes Farsi/Arabic text into contextual presentation glyphs so it displays correctly with the bundled font.
/// </summary>
public final class reshaper {
	/**
	 * Loaded on the first GetFarsiFont call and then shared by every later caller.
	 */
	private static Typeface typeface;
	/**
	 * When false, Convert and ConvertBackToRealFarsi return their input untouched. This single
	 * global switch applies to all callers.
	 */
	public  static boolean isFarsiConversionNeeded = true;
	/**
	 * Convert searches only the first N rows of arrStruc, so this must equal its row count (43
	 * now). A shorter table would throw ArrayIndexOutOfBoundsException.
	 */
	private static final int N_DISTINCT_CHARACTERS = 43;

	/**
	 * Convert produces this pair when lam in initial form (65247 in arrStruc) is followed by alef
	 * in end form (65166). Convert then swaps the pair for the single glyph szLa.
	 */
	private static final String szLamAndAlef = "" + (char) 65247
			+ (char) 65166;

	/**
	 * Same pair with lam in medial form (65248), that is, a lam already joined to the previous
	 * letter. Convert turns it into szLaStick.
	 */
	private static final String szLamStickAndAlef = "" + (char) 65248
			+ (char) 65166;

	/**
	 * These ligature glyphs appear in no arrStruc row, so ConvertBackToRealFarsi splits them back
	 * into lam and alef in a separate step.
	 */
	private static final String szLa = "" + (char) 65275;
	private static final String szLaStick = "" + (char) 65276;

	/**
	 * Woosim counterparts taken from arrStrucWoosim: lam initial 225 or lam medial 144, followed
	 * by alef end 187.
	 */
	private static final String szLamAndAlefWoosim = "" + (char) 225
			+ (char) 187;

	private static final String szLamStickAndAlefWoosim = "" + (char) 144
			+ (char) 187;

	private static final String szLaWoosim = "" + (char) 217;
	/**
	 * Same value as szLaWoosim, so in this encoding both ligature forms are one glyph.
	 */
	private static final String szLaStickWoosim = "" + (char) 217;

	/// <summary>
	/// Glyph tables: one for the Unicode presentation forms and one for the Woosim encoding.
	/// </summary>
	static struc[] arrStruc = new struc[] {
	new struc((char) 1584, (char) 65196, (char) 65195, (char) 65196, (char) 65195),

	new struc((char) 1583, (char) 65194, (char) 65193, (char) 65194, (char) 65193),

	new struc((char) 1580, (char) 65182, (char) 65183, (char) 65184, (char) 65181),

	new struc((char) 1581, (char) 65186, (char) 65187, (char) 65188, (char) 65185),

	new struc((char) 1582, (char) 65190, (char) 65191, (char) 65192, (char) 65189),

	new struc((char) 1607, (char) 65258, (char) 65259, (char) 65260, (char) 65257),

	new struc((char) 1593, (char) 65226, (char) 65227, (char) 65228, (char) 65225),

	new struc((char) 1594, (char) 65230, (char) 65231, (char) 65232, (char) 65229),

	new struc((char) 1601, (char) 65234, (char) 65235, (char) 65236, (char) 65233),

	new struc((char) 1602, (char) 65238, (char) 65239, (char) 65240, (char) 65237),

	new struc((char) 1579, (char) 65178, (char) 65179, (char) 65180, (char) 65177),

	new struc((char) 1589, (char) 65210, (char) 65211, (char) 65212, (char) 65209),

	new struc((char) 1590, (char) 65214, (char) 65215, (char) 65216, (char) 65213),

	new struc((char) 1591, (char) 65218, (char) 65219, (char) 65220, (char) 65217),

	new struc((char) 1603, (char) 65242, (char) 65243, (char) 65244, (char) 65241),

	new struc((char) 1605, (char) 65250, (char) 65251, (char) 65252, (char) 65249),

	new struc((char) 1606, (char) 65254, (char) 65255, (char) 65256, (char) 65253),

	new struc((char) 1578, (char) 65174, (char) 65175, (char) 65176, (char) 65173),

	new struc((char) 1575, (char) 65166, (char) 65165, (char) 65166, (char) 65165),

	new struc((char) 1604, (char) 65246, (char) 65247, (char) 65248, (char) 65245),

	new struc((char) 1576, (char) 65168, (char) 65169, (char) 65170, (char) 65167),

	new struc((char) 1610, (char) 65266, (char) 65267, (char) 65268, (char) 65265),

	new struc((char) 1587, (char) 65202, (char) 65203, (char) 65204, (char) 65201),

	new struc((char) 1588, (char) 65206, (char) 65207, (char) 65208, (char) 65205),

	new struc((char) 1592, (char) 65222, (char) 65223, (char) 65224, (char) 65221),

	new struc((char) 1586, (char) 65200, (char) 65199, (char) 65200, (char) 65199),

	new struc((char) 1608, (char) 65262, (char) 65261, (char) 65262, (char) 65261),

	new struc((char) 1577, (char) 65172, (char) 65171, (char) 65171, (char) 65171),

	new struc((char) 1609, (char) 65264, (char) 65263, (char) 65264, (char) 65263),

	new struc((char) 1585, (char) 65198, (char) 65197, (char) 65198, (char) 65197),

	new struc((char) 1572, (char) 65158, (char) 65157, (char) 65158, (char) 65157),

	new struc((char) 1569, (char) 65152, (char) 65152, (char) 65152, (char) 65152),

	new struc((char) 1574, (char) 65162, (char) 65163, (char) 65164, (char) 65161),

	new struc((char) 1571, (char) 65156, (char) 65155, (char) 65156, (char) 65155),

	new struc((char) 1570, (char) 65154, (char) 65153, (char) 65154, (char) 65153),

	new struc((char) 1573, (char) 65160, (char) 65159, (char) 65160, (char) 65159),

	new struc((char) 1662, (char) 64343, (char) 64344, (char) 64345, (char) 64342),

	new struc((char) 1670, (char) 64379, (char) 64380, (char) 64381, (char) 64378),

	new struc((char) 1688, (char) 64395, (char) 64394, (char) 64395, (char) 64394),

	new struc((char) 1705, (char) 64399, (char) 64400, (char) 64401, (char) 64398),

	new struc((char) 1711, (char) 64403, (char) 64404, (char) 64405, (char) 64402),

	new struc((char) 1740, (char) 64509, (char) 65267, (char) 65268,
				(char) 64508),

		new struc((char) 1728, (char) 64421, (char) 64420, (char) 64421,
				(char) 64420)	,};

	/**
	 * In both tables each row is (base letter, end, initial, medial, isolated) in constructor
	 * order. For example, letter 1580 maps to end 65182, initial 65183, medial 65184 and isolated
	 * 65181. This table keeps arrStruc's row order, and several letters share codes here, e.g. the
	 * rows for 1578 and 1579 are identical.
	 */
	static struc[] arrStrucWoosim = new struc[] {
	new struc((char) 1584, (char) 181, (char) 130, (char) 181, (char) 130),

	new struc((char) 1583, (char) 180, (char) 129, (char) 180, (char) 129),

	new struc((char) 1580, (char) 155, (char) 177, (char) 249, (char) 191),

	new struc((char) 1581, (char) 156, (char) 178, (char) 250, (char) 192),

	new struc((char) 1582, (char) 157, (char) 179, (char) 254, (char) 193),

	new struc((char) 1607, (char) 172, (char) 228, (char) 147, (char) 213),

	new struc((char) 1593, (char) 201, (char) 211, (char) 139, (char) 164),

	new struc((char) 1594, (char) 202, (char) 221, (char) 140, (char) 165),

	new struc((char) 1601, (char) 166, (char) 222, (char) 141, (char) 204),

	new struc((char) 1602, (char) 167, (char) 223, (char) 142, (char) 206),

	new struc((char) 1579, (char) 189, (char) 175, (char) 234, (char) 153),

	new struc((char) 1589, (char) 196, (char) 200, (char) 135, (char) 160),

	new struc((char) 1590, (char) 197, (char) 203, (char) 136, (char) 161),

	new struc((char) 1591, (char) 198, (char) 205, (char) 205, (char) 162),

	new struc((char) 1603, (char) 207, (char) 224, (char) 143, (char) 168),

	new struc((char) 1605, (char) 210, (char) 226, (char) 145, (char) 170),

	new struc((char) 1606, (char) 212, (char) 227, (char) 146, (char) 171),

	new struc((char) 1578, (char) 189, (char) 175, (char) 234, (char) 153),

	new struc((char) 1575, (char) 187, (char) 128, (char) 187, (char) 128),

	new struc((char) 1604, (char) 209, (char) 225, (char) 144, (char) 169),

	new struc((char) 1576, (char) 188, (char) 174, (char) 233, (char) 152),

	new struc((char) 1610, (char) 220, (char) 230, (char) 149, (char) 220),

	new struc((char) 1587, (char) 194, (char) 184, (char) 184, (char) 158),

	new struc((char) 1588, (char) 195, (char) 185, (char) 185, (char) 159),

	new struc((char) 1592, (char) 199, (char) 205, (char) 205, (char) 199),

	new struc((char) 1586, (char) 183, (char) 183, (char) 183, (char) 183),

	new struc((char) 1608, (char) 148, (char) 148, (char) 148, (char) 148),

	new struc((char) 1577, (char) 218, (char) 218, (char) 218, (char) 218),

	new struc((char) 1609, (char) 220, (char) 230, (char) 149, (char) 220),

	new struc((char) 1585, (char) 182, (char) 182, (char) 182, (char) 182),

	new struc((char) 1572, (char) 231, (char) 231, (char) 231, (char) 231),

	new struc((char) 1569, (char) 186, (char) 186, (char) 186, (char) 186),

	new struc((char) 1574, (char) 215, (char) 232, (char) 151, (char) 215),

	new struc((char) 1571, (char) 128, (char) 128, (char) 128, (char) 128),

	new struc((char) 1570, (char) 128, (char) 128, (char) 128, (char) 128),

	new struc((char) 1573, (char) 128, (char) 128, (char) 128, (char) 128),

	new struc((char) 1662, (char) 188, (char) 174, (char) 233, (char) 152),

	new struc((char) 1670, (char) 155, (char) 177, (char) 249, (char) 191),

	new struc((char) 1688, (char) 183, (char) 183, (char) 183, (char) 183),

	new struc((char) 1705, (char) 207, (char) 224, (char) 143, (char) 168),

	new struc((char) 1711, (char) 207, (char) 224, (char) 143, (char) 168),

	new struc((char) 1740, (char) 220, (char) 230, (char) 149, (char) 220),

	new struc((char) 1728, (char) 172, (char) 228, (char) 147, (char) 213), };

	/// <summary>
	/// Converts back converted Farsi text and makes it like real original Farsi.
	/// </summary>
	/// <param name="In">Farsi string that is probably was generated by reshaper in another format.</param>
	/// <returns>Real Farsi string.</returns>
	public final static String ConvertBackToRealFarsi(String In) {
		// A null input throws NullPointerException only when conversion is on. With the switch off
		// it is returned as is.
		if (isFarsiConversionNeeded) {
			StringBuilder strBuilder = new StringBuilder("");
			char[] chIn = In.toCharArray();

			for (int i = 0; i < In.length(); i++) {
				boolean found = false;
				// The first match wins. Rows 1610 and 1740 share initial 65267 and medial 65268,
				// so those codes always map back to 1610.
				for (int j = 0; j < arrStruc.length; j++) {
					if (chIn[i] == arrStruc[j].midGlyph
							|| chIn[i] == arrStruc[j].iniGlyph
							|| chIn[i] == arrStruc[j].endGlyph
							|| chIn[i] == arrStruc[j].isoGlyph) {
						strBuilder.append(arrStruc[j].character);
						found = true;
						break;
					}
				}

				// Anything outside the table, including the lam-alef ligatures, is copied
				// unchanged.
				if (!found) {
					strBuilder.append(chIn[i]);
				}
			}
			String strOut = strBuilder.toString();

			// This runs after the table pass because the ligatures are not in the table. Each
			// ligature becomes the two base letters 1604 and 1575. Word order set by reorderWords
			// is not reverted here.
			strOut = strOut.replace(szLa, "\u0644\u0627");
			strOut = strOut.replace(szLaStick, "\u0644\u0627");
			In = strOut;

		}
		return In;
	}

	/// <summary>
	/// Converts a Farsi string to its contextual glyph forms and reorders mixed LTR/RTL runs for display.
	/// </summary>
	/// <param name="In">String to be converted.</param>
	/// <returns>Converted string.</returns>
	public final static String Convert(String In) {
		// The switch is checked first, so a null input comes back as null when conversion is off.
		if (!isFarsiConversionNeeded) {
			return In;
		} else if (null == In) {
			// Null yields an empty string, and shaping is skipped.
			In = "";
		} else {
			String Out = In;
			char[] chOut = Out.toCharArray();

			char[] chIn = In.toCharArray();

			for (int i = 0; i < In.length(); i++) {
				char ch = chIn[i];
				// Codes 1595 to 1600 pass this range test but have no table row. For them the
				// lookup ends at N_DISTINCT_CHARACTERS and the character is copied unchanged.
				if ((ch >= (char) 1569 && ch <= (char) 1610)
						|| (char) 1662 == ch || (char) 1670 == ch
						|| (char) 1688 == ch || (char) 1705 == ch
						|| (char) 1711 == ch || (char) 1740 == ch
						|| (char) 1728 == ch) {
					int idx;
					for (idx = 0; idx < N_DISTINCT_CHARACTERS; idx++) {
						if (arrStruc[idx].character == chIn[i])
							break;
					}

					// A letter joins forward if the next letter is in either set. It joins back
					// only if the previous letter is in set1, because set2 letters never connect
					// to what follows. Set2 letters still get linkAfter, but their rows repeat the
					// isolated and end forms as initial and medial, e.g. alef 1575 is (65166,
					// 65165, 65166, 65165).
					// Vowel and Quranic marks are skipped: the neighbours are the nearest letters.
					boolean linkAfter, linkBefore;
					int next = i + 1, prev = i - 1;
					while (next < In.length() && Character.getType(chIn[next]) == Character.NON_SPACING_MARK)
						next++;
					while (prev >= 0 && Character.getType(chIn[prev]) == Character.NON_SPACING_MARK)
						prev--;
					if (next == In.length())
						linkAfter = false;
					else {
						if (isFromTheSet1(chIn[next])
								|| isFromTheSet2(chIn[next])) {
							linkAfter = true;
						} else {
							linkAfter = false;
						}
					}
					if (prev < 0)
						linkBefore = false;
					else {
						linkBefore = isFromTheSet1(chIn[prev]);
					}

					// Worked case: 1576 then 1575 give 65169 (initial, since alef follows) and
					// 65166 (end, since 1576 precedes it). 1604 then 1575 give 65247 65166, which
					// is szLamAndAlef.
					if (idx < N_DISTINCT_CHARACTERS) {
						if (linkBefore && linkAfter) {
							chOut[i] = arrStruc[idx].midGlyph;
						}
						if (linkBefore && !linkAfter) {
							chOut[i] = arrStruc[idx].endGlyph;
						}
						if (!linkBefore && linkAfter) {
							chOut[i] = arrStruc[idx].iniGlyph;
						}
						if (!linkBefore && !linkAfter) {
							chOut[i] = arrStruc[idx].isoGlyph;
						}
					} else
						chOut[i] = chIn[i];
				} else {
					chOut[i] = chIn[i];
				}
			}
			Out = "";
			for (int i = 0; i < chOut.length; i++) {
				Out += chOut[i];
			}
			// Character 8204 is in neither set, so it already stopped joining above. Only now is
			// it turned into a space (32).
			Out = Out.replace((char) 8204, (char) 32);

			// This must follow shaping, which creates the glyph pairs being matched. The two pairs
			// share no glyph, so the order of these replacements does not matter.
			Out = Out.replace(szLamAndAlef, szLa);
			In = Out.replace(szLamStickAndAlef, szLaStick);
			// Runs after shaping. charIsRTL also counts the shaped glyphs, which all lie above
			// 1569.
			In = reorderWords(In);
		}
		return In;
	}

	/**
	 * Splits text into runs of LTR characters (state 1) and RTL characters (state 0), starting in
	 * state 0. Each finished run is prepended to the output, so runs come out in reverse order
	 * while characters inside a run keep their order. Characters that are neither stay with the
	 * current run. Runs R1 L1 R2 give R2 L1 R1, and a space stays at the end of the run it
	 * followed. Empty input returns an empty string.
	 */
	private static final String reorderWords(String strIn)
	{
		
		String strOut = "";
		String prevWord = "";
		int state = 0;
		char[] arr = strIn.toCharArray();
		for(int i=0 ; i<arr.length ; i++)
		{
			// LTR is tested first, so a character that passes both tests counts as LTR.
			if(charIsLTR(arr[i]) && state!=1)
			{
				state=1;
				strOut = prevWord+strOut;
				prevWord = "";
				prevWord += arr[i];
			}
			else if(charIsRTL(arr[i]) && state!=0) {
				state=0;
				strOut = prevWord+strOut;
				prevWord = "";
				prevWord +=arr[i];
			}
			else
			{
				prevWord+=arr[i];
			}
		}
		
		return prevWord+strOut;
	}
	/// <summary>
	/// Checks if the character is a Latin letter (range 'A'..'z') or a digit.
	/// </summary>
	/// <param name="ch">Character to be checked.</param>
	/// <returns>True if it is left-to-right otherwise false.</returns>
	private final static boolean charIsLTR(char ch)
	{
		// & binds tighter than |, so this reads as (in 'A'..'z') or digit. The range also covers
		// the six ASCII symbols between 'Z' and 'a', and Character.isDigit also accepts non-Latin
		// digits.
		return ch <= 'z' & ch >= 'A' | Character.isDigit(ch);
		 
	}
	/// <summary>
	/// Checks if the appearing character is related to Farsi text.  
	/// </summary>
	/// <param name="ch">Character to be checked.</param>
	/// <returns>True if it is Farsi otherwise false.</returns>
	private final static boolean charIsRTL(char ch) {
		// Every code from 1569 up counts, including all later scripts and the presentation glyphs
		// Convert emits.
		return ch >= '\u0621';
	}

	/// <summary>
	/// Finds out about the ability of character to be connected or not.
	/// </summary>
	/// <param name="ch">Character to be checked for connectivity.</param>
	/// <returns>if the character is from set1 or not.</returns>
	private final static boolean isFromTheSet1(char ch) {
		// Letters that connect on both sides. The array is rebuilt on every call.
		char[] theSet1 = new char[] { (char) 1580, (char) 1581, (char) 1582,
				(char) 1607, (char) 1593, (char) 1594, (char) 1601, (char) 1602,
				(char) 1579, (char) 1589, (char) 1590, (char) 1591,
				(char) 1603, (char) 1605, (char) 1606, (char) 1578,
				(char) 1604, (char) 1576, (char) 1610, (char) 1587,
				(char) 1588, (char) 1592, (char) 1662, (char) 1670,
				(char) 1705, (char) 1711, (char) 1740, (char) 1574 };

		for (int i = 0; i < theSet1.length; i++) {
			if (ch == theSet1[i]) {
				return true;
			}
		}
		return false;
	}

	/// <summary>
	/// Finds out about the ability of character to be connected or not.
	/// </summary>
	/// <param name="ch">Character to be checked for connectivity.</param>
	/// <returns>If the character is from set2 or not.</returns>
	private final static boolean isFromTheSet2(char ch) {
		// Letters that connect only to the preceding letter. Letter 1569 is in neither set, so it
		// never makes a neighbour join.
		char[] theSet2 = new char[] { (char) 1575, (char) 1571, (char) 1573,
				(char) 1570, (char) 1583, (char) 1584, (char) 1585, (char) 1586,
				(char) 1608, (char) 1572, (char) 1577, (char) 1609,
				(char) 1688, (char) 1728 };

		for (int i = 0; i < theSet2.length; i++) {
			if (ch == theSet2[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reverses char by char, so a surrogate pair would come out swapped.
	 */
	private final static String MakeReverse(String text) {
		String Result = "";
		char[] Ctext = text.toCharArray();
		for (int i = text.length() - 1; i >= 0; i--)
			Result += Ctext[i];
		return Result;

	}

	/**
	 * Reverses the whole string, then restores the order inside each run of digits and '/' that
	 * starts with a digit. For example, 'ab 12/3' becomes '12/3 ba'. Any exception, including one
	 * from a null input, is swallowed, and s is returned as it stood at that point.
	 */
	private final static String ArabicReverse(String s) {
		try {
			String Out = "";
			String temp;

			s = MakeReverse(s);

			char[] Cs = s.toCharArray();
			int i = 0;
			while (i < s.length()) {
				if (Cs[i] >= '0' && Cs[i] <= '9') {
					temp = "";
					while ((i < s.length())
							&& ((Cs[i] >= '0' && Cs[i] <= '9') || (Cs[i] == '/'))) {
						temp = temp + Cs[i];
						i++;
					}
					temp = MakeReverse(temp);
					Out += temp;
				} else {
					Out += Cs[i];
					i++;
				}
			}
			s = Out;

		} catch (Exception e) {

		}
		return s;
	}

	/**
	 * Only the first call's Context is used. Later calls get the cached font and ignore mc.
	 */
	public static final Typeface GetFarsiFont(Context mc) {
		if (typeface == null)
			typeface = Typeface.createFromAsset(mc.getAssets(),
					"al-quranalkareemb.TTF");

		return typeface;
	}

	/**
	 * One row of a glyph table. The fields are set once, in the constructor.
	 */
	private final static class struc {
		public char character;
		public char endGlyph;
		public char iniGlyph;
		public char midGlyph;
		public char isoGlyph;

		public struc(char Character, char EndGlyph, char IniGlyph,
				char MidGlyph, char IsoGlyph) {
			character = Character;
			endGlyph = EndGlyph;
			iniGlyph = IniGlyph;
			midGlyph = MidGlyph;
			isoGlyph = IsoGlyph;
		}

	};

}
