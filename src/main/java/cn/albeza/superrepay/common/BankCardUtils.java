/*
 * Validates Chinese resident ID numbers and bank card numbers, masks card numbers, names and phone
 * numbers for display, and maps bank codes to drawable resources. ID validation is an instance
 * method that runs three checks in a fixed order: format, then region prefix, then birth year.
 * Each later check relies on the length that the format regex guarantees. Card validation and the
 * masking helpers are static and keep no state. Three static maps are filled once in the static
 * initializer and back the logo and icon lookups, and each lookup returns its own fallback
 * drawable for unknown codes.
 */
package cn.albeza.superrepay.common;

import android.text.TextUtils;

import cn.albeza.superrepay.oem.dididaihuan.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * @ClassName: BankCardUtils
 * @Description: 银行卡相关工具类
 */
public class BankCardUtils {
	/**
	 * Created lazily by getInstance and only needed for the ID-number checks, since every other
	 * member is static.
	 */
	public static BankCardUtils instance;
	private static Map<String, Integer> logoResIds = new HashMap<String, Integer>();
	private static Map<String, Integer> iconResIds = new HashMap<String, Integer>();
	private static Map<String, Integer> icon2ResIds = new HashMap<String, Integer>();

	public static BankCardUtils getInstance() {
		if (null == instance) {
			instance = new BankCardUtils();
		}
		return instance;
	}
	
	/**
	 * Two-digit leading codes that checkAreaCode accepts; a number whose first two digits are not
	 * listed fails validation.
	 */
	private String[] regionCodes = { "11", "12", "13", "14", "15", "21", "22",
			"23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43",
			"44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63",
			"64", "65", "71", "81", "82", "91" };

	/**
	 * @MethodName: isValidIdCard
	 * @Description: 身份证号码的有效性验证，返回true表示号码无效
	 */
	public boolean isValidIdCard(String card) {

		// The result is inverted: it starts true (invalid) and flips to false only when format,
		// region and birth-year checks all pass, so an empty or null card returns true.
		boolean result = true;

		if (!TextUtils.isEmpty(card)) {

			// The format check must run first because it guarantees 15 or 18 characters with
			// digits at the region and year positions, which the substring and parseInt calls in
			// the later checks rely on.
			if (matchesIdCardFormat(card)) {
				if (checkAreaCode(card)) {
					if (checkBirthDate(card)) {
						// 验证通过
						result = false;
					}
				}
			}
		}

		return result;
	}

	/**
	 * 正则匹配身份证号码的格式
	 * 
	 * @param card
	 * @return
	 */

	private boolean matchesIdCardFormat(String card) {

		if (card == null) {
			return false;
		}

		// Requires a leading digit 1-9 followed by 14 digits (15 total), 17 digits (18 total), or
		// 16 digits plus X or x (18 total); no other length matches.
		String pattern = "^[1-9]([0-9]{14}|[0-9]{17}|[0-9]{16}[Xx])$";

		return Pattern.matches(pattern, card);
	}

	/**
	 * 判断地区编码是否有效
	 * 
	 * @param card
	 * @return
	 */
	private boolean checkAreaCode(String card) {

		// In range because matchesIdCardFormat has already ensured at least 15 characters.
		String code = card.substring(0, 2);

		boolean result = false;

		for (String s : regionCodes) {
			if (code.equals(s)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 判断出生日期是否有效
	 * 
	 * @param card
	 * @return
	 */
	private boolean checkBirthDate(String card) {

		int year = Calendar.getInstance().get(Calendar.YEAR);// 当前年
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;// 当前月
		int day = Calendar.getInstance().get(Calendar.DATE);

		int card_len = card.length();

		// In the 15-digit form the year is two digits at offsets 6-7, read as 19xx, so digits 85
		// give 1985. The age is the current year minus that, and it must be 3 to 100 inclusive.
		if (card_len == 15) {

			String year1 = card.substring(6, 8);
			String month1 = card.substring(8, 10);
			String date1 = card.substring(10, 12);

			int year15 = Integer.parseInt("19" + year1);

			int age = year - year15;

			if (age >= 3 && age <= 100) {
				return true;
			}
		}

		if (card_len == 18) {

			// The 18-digit form holds a four-digit year at offsets 6-9 and allows ages 3 to 150; a
			// future birth year gives a negative age and fails.
			String year1 = card.substring(6, 10);
			String month1 = card.substring(10, 12);
			String date1 = card.substring(12, 14);

			int year18 = Integer.parseInt(year1);

			int age = year - year18;

			if (age >= 3 && age <= 150) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @MethodName: isValidBankCard
	 * @Description: 验证银行卡号是否合法(只是简单判断，不确定是否有真实卡号)
	 */
	public static boolean isValidBankCard(String bankCardNo) {
		boolean result = false;

		// Only digits are accepted. Only 16-digit numbers get a Luhn check on their last digit.
		// Any other length above 13 passes on length alone, and 13 or fewer fails.
		if (!TextUtils.isEmpty(bankCardNo) && bankCardNo.matches("\\d+")) {
			if (bankCardNo.length() == 16) {
				// The first 15 digits are the payload and the 16th must equal the check digit
				// computed from them. The input is already known to be all digits here, so
				// calculateLuhnCheckDigit does not throw.
				char checkDigit = calculateLuhnCheckDigit(bankCardNo.substring(0, bankCardNo.length() - 1));
				if (bankCardNo.charAt(bankCardNo.length() - 1) == checkDigit){
					result = true;
				}
			}else if (bankCardNo.length()>13) {
				result=true;
			}
		}
		return result;
	}

	/**
	 * @MethodName: calculateLuhnCheckDigit
	 * @Description: Luhn 算法
	 */
	public static char calculateLuhnCheckDigit(String bankcard) {
		// Rejects null, blank or non-digit input with IllegalArgumentException. The argument is
		// the card number without its check digit.
		if (bankcard == null || bankcard.trim().length() == 0
				|| !bankcard.matches("\\d+")) {
			throw new IllegalArgumentException("Bank card code must be number!");
		}
		char[] chs = bankcard.trim().toCharArray();
		int luhmSum = 0;
		// Walks from the rightmost digit while j counts positions from the right. Even j, starting
		// with the last payload digit, is doubled because appending the check digit moves that
		// digit to second-from-right.
		for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
			int k = chs[i] - '0';
			if (j % 2 == 0) {
				k *= 2;
				// A doubled value above 9 is replaced by its digit sum, e.g. 7 doubled is 14,
				// which becomes 1 + 4 = 5.
				k = k / 10 + k % 10;
			}
			luhmSum += k;
		}
		// Returns the digit that brings the total to a multiple of 10. For payload 7992739871 the
		// sum is 67, so the check digit is 10 - 7 = 3; a sum ending in 0 gives '0'.
		return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
	}
	
	/**
	 * @MethodName: maskBankCard
	 * @Description: 获取掩码的银行卡号
	 */
	public static String maskBankCard(String bankCardNo) {
		if (TextUtils.isEmpty(bankCardNo)) {
			return "";
		}
		// Numbers under 14 characters get a fixed placeholder text instead of a mask, which also
		// keeps the substring calls below in range.
		if (bankCardNo.length()<14) {
			return "未知卡号";
		}

		// Keeps the first 6 and last 4 characters around 6 asterisks whatever the length, e.g.
		// 6222021234567890 becomes 622202******7890.
		String result = bankCardNo.substring(0, 6) + "******" + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length());
		return result;
	}

	/**
	 * @MethodName: maskBankCardFull
	 * @Description: 获取掩码的银行卡号(中间为8个*)
	 */
	public static String maskBankCardFull(String bankCardNo) {
		if (TextUtils.isEmpty(bankCardNo)) {
			return "";
		}

		// Expects at least 6 characters, because there is no length check and shorter input makes
		// substring throw StringIndexOutOfBoundsException.
		String result = bankCardNo.substring(0, 6) + "********" + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length());
		return result;
	}

	/**
	 * @MethodName: maskName
	 * @Description: 屏蔽姓名
	 */
	public static String maskName(String name) {
		if (TextUtils.isEmpty(name)) {
			return "";
		}

		String result;
		// Keeps only the first character and appends one asterisk for each remaining character, so
		// ABC becomes A** and a single character comes back unchanged.
		StringBuffer sb = new StringBuffer(name.substring(0, 1));
		int length = name.length();
		while (length > 1) {
			sb.append("*");
			length--;
		}
		result = sb.toString();

		return result;
	}

	/**
	 * 获取银行名称（截取到“银行”为止）
	 *
	 * @return
	 */
	public static String getBankName(String backNameAndcarTypeName) {
		// Cuts just after the first 银行, e.g. X银行储蓄卡 gives X银行. If 银行 is absent, indexOf returns -1
		// and only the first character is kept; null input throws.
		return backNameAndcarTypeName.substring(0, backNameAndcarTypeName.indexOf("银行") + 2);
	}

	/**
	 * @MethodName: maskPhone
	 * @Description: 处理手机号码（全中间代替成****）
	 */
	public static String maskPhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return "";
		}
		// Numbers under 11 characters return a fixed placeholder. Longer ones keep the first 3 and
		// last 4 characters around ****.
		if (phone.length()<11) {
			return "未知手机号";
		}
		String result;
		result = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());

		return result;
	}

	static {
		// Several codes point to the same drawable as aliases, and putting a key again just
		// replaces its value. The three maps do not share one key set, so a code can resolve in
		// one lookup and fall back in another.
		logoResIds.put("ABC", R.drawable.abc_1);
		logoResIds.put("CCB", R.drawable.ccb_1);
		logoResIds.put("BOC", R.drawable.boc_1);
		logoResIds.put("CITIC", R.drawable.citic_1);
		logoResIds.put("CNCB", R.drawable.citic_1);
		logoResIds.put("PSBC", R.drawable.psbc_1);
		logoResIds.put("SPDB", R.drawable.spdb_1);
		logoResIds.put("SDB", R.drawable.sdb_1);
		logoResIds.put("PAB", R.drawable.sdb_1);
		logoResIds.put("SPABANK", R.drawable.sdb_1);
		logoResIds.put("BMC", R.drawable.bmc_1);
		logoResIds.put("COMM", R.drawable.bmc_1);
		logoResIds.put("CGB", R.drawable.gf_1);
		logoResIds.put("SHB", R.drawable.shb_1);
		logoResIds.put("BOS", R.drawable.shb_1);
		logoResIds.put("SHBANK", R.drawable.shb_1);
		logoResIds.put("HXB", R.drawable.hxb_1);
		logoResIds.put("GDB", R.drawable.gdb_1);
		logoResIds.put("CEB", R.drawable.ceb_1);
		logoResIds.put("BOHC", R.drawable.bh_1);
		logoResIds.put("BOJ", R.drawable.jsu_1);
		logoResIds.put("BOB", R.drawable.bob_1);
		logoResIds.put("BJRCB", R.drawable.bjnongshang_1);
		logoResIds.put("CMB", R.drawable.cmb_1);
		logoResIds.put("CIB", R.drawable.cib_1);
		logoResIds.put("CMBC", R.drawable.cmbc_1);
		logoResIds.put("ICBC", R.drawable.icbc_1);
		logoResIds.put("NJCB", R.drawable.nj_1);
		logoResIds.put("NJCB", R.drawable.nj_1);
		logoResIds.put("NBBANK", R.drawable.nb);
		logoResIds.put("HZCB", R.drawable.hz_1);

		iconResIds.put("ABC", R.drawable.abc_icon);
		iconResIds.put("CCB", R.drawable.ccb_icon);
		iconResIds.put("BOC", R.drawable.boc_icon);
		iconResIds.put("CITIC", R.drawable.citic_icon);
		iconResIds.put("CNCB", R.drawable.citic_icon);
		iconResIds.put("PSBC", R.drawable.psbc_icon);
		iconResIds.put("SPDB", R.drawable.spdb_icon);
		iconResIds.put("SDB", R.drawable.sdb_icon);
		iconResIds.put("PAB", R.drawable.sdb_icon);
		iconResIds.put("SPABANK", R.drawable.sdb_icon);
		iconResIds.put("COMM", R.drawable.bmc_icon);
		iconResIds.put("BOCM", R.drawable.bmc_icon);
		iconResIds.put("CGB", R.drawable.gf_icon);
		iconResIds.put("SHB", R.drawable.shb_icon);
		iconResIds.put("SHBANK", R.drawable.shb_icon);
		iconResIds.put("BOS", R.drawable.shb_icon);
		iconResIds.put("HXB", R.drawable.hxb_icon);
		iconResIds.put("GDB", R.drawable.gdb_icon);
		iconResIds.put("CEB", R.drawable.ceb_icon);
		iconResIds.put("BOHC", R.drawable.bh_icon);
		iconResIds.put("BOJ", R.drawable.jsu_icon);
		iconResIds.put("BOB", R.drawable.bob_icon);
		iconResIds.put("BJRCB", R.drawable.bjnongshang);
		iconResIds.put("CMB", R.drawable.cmb_icon);
		iconResIds.put("CIB", R.drawable.cib_icon);
		iconResIds.put("CMBC", R.drawable.cmbc_icon);
		iconResIds.put("ICBC", R.drawable.icbc_icon);
		iconResIds.put("NJCB", R.drawable.nanjin_icon);
		iconResIds.put("NBBANK", R.drawable.nb_icon);
		iconResIds.put("HZCB", R.drawable.hz_icon);


		icon2ResIds.put("ABC", R.drawable.abc_icon_2);
		icon2ResIds.put("CCB", R.drawable.ccb_icon_2);
		icon2ResIds.put("BOC", R.drawable.boc_icon_2);
		icon2ResIds.put("CITIC", R.drawable.citic_icon_2);
		icon2ResIds.put("CNCB", R.drawable.citic_icon_2);
		icon2ResIds.put("PSBC", R.drawable.psbc_icon_2);
		icon2ResIds.put("SPDB", R.drawable.spdb_icon_2);
		icon2ResIds.put("SDB", R.drawable.sdb_icon_2);
		icon2ResIds.put("SPABANK", R.drawable.sdb_icon_2);
		icon2ResIds.put("PAB", R.drawable.sdb_icon_2);
		icon2ResIds.put("COMM", R.drawable.bmc_icon_2);
		icon2ResIds.put("BOCM", R.drawable.bmc_icon_2);
		icon2ResIds.put("CGB", R.drawable.gf_icon_2);
		icon2ResIds.put("SHB", R.drawable.shb_icon_2);
		icon2ResIds.put("BOS", R.drawable.shb_icon_2);
		icon2ResIds.put("SHBANK", R.drawable.shb_icon_2);
		icon2ResIds.put("HXB", R.drawable.hxb_icon_2);
		icon2ResIds.put("GDB", R.drawable.gdb_icon_2);
		icon2ResIds.put("CEB", R.drawable.ceb_icon_2);
		icon2ResIds.put("BOHC", R.drawable.bh_icon_2);
		icon2ResIds.put("BOJ", R.drawable.jsu_icon_2);
		icon2ResIds.put("BOB", R.drawable.bob_icon_2);
		icon2ResIds.put("BJRCB", R.drawable.bjnongshang_2);
		icon2ResIds.put("CMB", R.drawable.cmb_icon_2);
		icon2ResIds.put("CIB", R.drawable.cib_icon_2);
		icon2ResIds.put("CMBC", R.drawable.cmbc_icon_2);
		icon2ResIds.put("ICBC", R.drawable.icbc_icon_2);
		icon2ResIds.put("NJCB", R.drawable.nb_icon_2);
		icon2ResIds.put("HZCB", R.drawable.hz_icon_2);
	}

	public static int getBankLogoRes(String bankCode) {
		// Unknown codes, including null because HashMap accepts a null key, return the fallback
		// drawable; the other two lookups follow the same pattern with their own fallbacks.
		if (logoResIds.containsKey(bankCode)) {
			return logoResIds.get(bankCode);
		} else {
			return R.drawable.cu_1;
		}
	}

	public static int getBankIconRes(String bankCode) {
		if (iconResIds.containsKey(bankCode)) {
			return iconResIds.get(bankCode);
		} else {
			return R.drawable.moren;
		}
	}

	public static int getBankIcon2Res(String bankCode) {
		if (icon2ResIds.containsKey(bankCode)) {
			return icon2ResIds.get(bankCode);
		} else {
			return R.drawable.all_icon;
		}
	}

}
