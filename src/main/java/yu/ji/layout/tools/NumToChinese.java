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
        // A negative number is written as 负 before the digits of its absolute value.
        String res = num < 0 ? "负" : "";

        // pattern[0] is empty, so zero has to be handled here.
        if (num == 0)
            return "零";

        String digits = Math.abs((long) num) + "";

        final int SINGLE = digits.length() - 1;
        // zero: a 0 was passed since the last digit written, so 零 goes before the next one; group:
        // the current group of four digits (below 万, 亿) has a digit that is not 0.
        boolean zero = false, group = false;

        for (int i = 0; i < digits.length(); i++)
        {
            int currentNum = Integer.parseInt(String.valueOf(digits.charAt(i)));
            int place = SINGLE - i;

            if (currentNum == 0)
                zero = true;
            else
            {
                if (zero)
                    res += "零";
                // A leading one in a tens place is written as 十 alone: 15 gives "十五", and
                // 100500 gives "十万零五百"; elsewhere it is 一十, as in 110 "一百一十".
                if (!(i == 0 && currentNum == 1 && place % 4 == 1))
                    res += pattern[currentNum];
                res += cPattern[place % 4];
                zero = false;
                group = true;
            }
            // The end of a group below 万 or 亿 writes that unit when the group is not all zeros;
            // zeros closing such a group take no 零 ("一千万一千"), a group all zeros does ("一亿零一千").
            if (place > 0 && place % 4 == 0)
            {
                if (group)
                {
                    res += cPattern[place];
                    zero = false;
                }
                group = false;
            }
        }

        return res;

    }
}
