/*
 * Compares and converts money amounts given as decimal strings with BigDecimal; a malformed string
 * throws NumberFormatException.
 */
package app.http;

import java.math.BigDecimal;

public class MoneyUtils {

	//判断 金额(元) 是否 为0，小于0，大于0
	public static int signum(String moneyStr){
		return (new BigDecimal(moneyStr)).compareTo(BigDecimal.ZERO);
	}

	//金额字符串(分)转成(元)
	public static BigDecimal fenToYuan(String moneyStr){
		BigDecimal moneyYan=new BigDecimal(moneyStr).divide(new BigDecimal("100"));
		return moneyYan;
	}

	//金额字符串(元)转成(分)
	public static BigDecimal yuanToFen(String moneyStr){
		BigDecimal moneyFen=new BigDecimal(moneyStr).multiply(BigDecimal.valueOf(100L));
		return moneyFen;
	}

	//截断保留指定的小数位
	public static BigDecimal roundScale(String money,int remainDot){
		BigDecimal result=null;
		// ROUND_DOWN truncates toward zero: "-1.239" with remainDot 2 gives -1.23.
		result=new BigDecimal(money).setScale(remainDot, BigDecimal.ROUND_DOWN);
		return result;
	}

}
