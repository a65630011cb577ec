/*
 * Restricts an EditText to money amounts. Each edit is applied to a copy of the text and matched
 * against a pattern, then accepted, rejected, or replaced by the cap.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.orhanobut.logger.Logger;

import java.util.Locale;
import java.util.regex.Pattern;

public class MoneyInputFilter implements InputFilter {
    
	private static final String DOT = ".";
	private static final String ZERO = "0";
	private static final int MAX_AMOUNT = 45000;
	private static final int DECIMAL_DIGITS = 2;//小数点后的数字的位数
	EditText editText;
    
	/**
	 * Accepts "0" or digits without a leading zero, plus an optional dot with up to two digits.
	 * "12." and "7.25" match; "05", ".5" and "1.234" do not.
	 */
	Pattern amountPattern = Pattern.compile("^(0|[1-9]+[0-9]*)(\\"+DOT+"[0-9]{0,"+DECIMAL_DIGITS+"})?$");
    
	public MoneyInputFilter(EditText editText){
		this.editText = editText;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		Logger.i(String.format(Locale.getDefault(),"MoneyInputFilter [source:%s][start:%d][end:%d][dest:%s][dstart:%d][dend:%d]",source,start,end,dest,dstart,dend));
		String aimStr = source.toString();
		String destStr = dest.toString();
		CharSequence tempSource = "";
		// An empty source is a deletion; returning "" lets it through.
		if(!TextUtils.isEmpty(aimStr)){
			// Builds the text as it would read after the edit: "12.3" with "4" inserted at 4 gives
			// "12.34".
			String finalStr = destStr.substring(0, dstart)+aimStr+destStr.substring(dend);
			boolean isFind = amountPattern.matcher(finalStr).find();
			if(isFind){
				double d = Double.parseDouble(finalStr);
				if(d>MAX_AMOUNT){
					// The field is overwritten with "45000" and the cursor set after its five
					// characters; the typed text itself is not returned.
					editText.setText(String.valueOf(MAX_AMOUNT));
					editText.setSelection(String.valueOf(MAX_AMOUNT).length());
				}else{
					tempSource = source;
				}
			}else{
				// Returning the replaced range keeps the old text, which is empty for a plain
				// insertion.
				tempSource = dest.subSequence(dstart, dend);
			}
		}
		return tempSource;
	}
}
