/*
 * Formats second counts as zero-padded minutes and seconds; minutes are not capped, so an hour or
 * more shows as a large minute value.
 */
package app.util;

public class TimeUtils {
    public static String[] monthNames= new String[]{"一月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","十二月"};

    public static String formatSecondsLong(long seconds){
        // Negative input is returned as the plain number, so -5 gives "-5"; 125 gives "02:05" and
        // 3600 gives "60:00".
        if (seconds < 0) return String.valueOf(seconds);
        StringBuffer buffer = new StringBuffer();
        if (seconds >= 60){
            int m = (int) (seconds / 60);
            int s = (int) (seconds % 60);
            if (m < 10) {
                buffer.append("0");
            }
            buffer.append(m);
            buffer.append(":");
            if (s < 10){
                buffer.append("0");
            }
            buffer.append(s);
        }else {
            buffer.append("00:");
            if (seconds < 10) buffer.append("0");
            buffer.append(seconds);
        }
        return buffer.toString();
    }

    /**
     * 将限时存储的秒数转换为固定格式
     * @param seconds 限时的剩余秒数
     * @return 返回的格式为00:00
     */
    public static String formatSeconds(int seconds){
        // Unlike formatSecondsLong, zero and negative input both print "00:00"; minutes of 100 or
        // more print three digits, so 6000 gives "100:00".
        if (seconds <= 0) return "00:00";
        StringBuilder buffer = new StringBuilder();
        // Same boundary as above: 60 prints "01:00"; 61 prints "01:01".
        if (seconds >= 60){
            int m = seconds / 60;
            int s = seconds % 60;
            if (m < 10) {
                buffer.append("0");
            }
            buffer.append(m);
            buffer.append(":");
            if (s < 10){
                buffer.append("0");
            }
            buffer.append(s);
        }else {
            buffer.append("00:");
            if (seconds < 10) buffer.append("0");
            buffer.append(seconds);
        }
        return buffer.toString();
    }

}
