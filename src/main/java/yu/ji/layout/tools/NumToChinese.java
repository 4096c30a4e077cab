package yu.ji.layout.tools;

public class NumToChinese
{
    private final static String[] pattern = new String[] { "", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
    private final static String[] cPattern = new String[] { "", "十", "百", "千", "万", "十万", "百万", "千万", "亿" };

    /**
     * 
     * int转中文
     * 
     * @param num
     * @return
     */
    public static String IntToChinese(int num)
    {
        String res = "";

        // pattern[0] is empty, so zero has to be handled here.
        if (num == 0)
            return "零";

        // A negative number makes parseInt fail on the '-' character and throws
        // NumberFormatException.
        String digits = num + "";

        final int LENGHT = digits.length();
        final int TENS = LENGHT - 2;
        final int SINGLE = digits.length() - 1;

        for (int i = 0; i < digits.length(); i++)
        {
            int currentNum = Integer.parseInt(String.valueOf(digits.charAt(i)));

            if (i == SINGLE)
                res += pattern[currentNum];
            else if (i == TENS)
            {
                String temp = pattern[currentNum] + cPattern[1];
                // A leading one in the tens place is written as 十 alone: 15 gives "十五", and 10
                // gives "十".
                if (currentNum == 1)
                    temp = cPattern[1];
                res += temp;
            }
            else
            {
                res += pattern[currentNum];
                res += cPattern[SINGLE - i];
            }
        }

        return res;

    }
}
