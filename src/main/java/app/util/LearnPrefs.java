/*
 * Typed accessors over MMKV keys for learning-page settings, VIP state and a list of free question
 * ids, plus VIP checks that read the logged-in user from TokenManager. Each setting has a fixed
 * key and a default that is used when the key is absent. The free question ids are stored as one
 * JSON array string, which three methods read and rewrite as a whole.
 */
package app.util;

import android.content.Context;

import com.dormelor.axjk.model.vo.TokenVO;

import java.util.HashSet;
import java.util.Set;

import app.dialog.VipDialog2;
import com.google.gson.reflect.TypeToken;

public class LearnPrefs {
    //获取默认设置
    public static int getDefaultSetting() {
        return MmkvUtils.getIntOrDefault("carType", 1);
    }
    public static void setDefaultSetting(int defaultSetting) {
        MmkvUtils.putInt("carType",defaultSetting);
    }
    public static int getCourseSetting() {
        return MmkvUtils.getIntOrDefault("course", 1);
    }
    public static void setCourseSetting(int courseSetting) {
        MmkvUtils.putInt("course", courseSetting);
    }
    public static boolean isPlayVoice() {
        return MmkvUtils.getBooleanOrDefault("learnPagePlayVoice", true);
    }

    public static void setPlayVoice(boolean playVoice) {
        MmkvUtils.putBoolean("learnPagePlayVoice", playVoice);
    }

    /*判断是否自动下一题*/
    public static boolean isAutoNext() {
        return MmkvUtils.getBooleanOrDefault("learnPageAutoNext", true);
    }

    public static void setAutoNext(boolean autoNext) {
        MmkvUtils.putBoolean("learnPageAutoNext", autoNext);
    }

    /*判断是否答错语音讲解*/
    public static boolean isAnswerErrorVoiceExplain() {
        return MmkvUtils.getBooleanOrDefault("learnPageAnswerErrorVoiceExplain", true);
    }

    public static void setAnswerErrorVoiceExplain(boolean answerErrorVoiceExplain) {
        MmkvUtils.putBoolean("learnPageAnswerErrorVoiceExplain", answerErrorVoiceExplain);
    }

    /*获取空闲vip个数*/
    public static int getSpareVipCount() {
        return MmkvUtils.getIntOrDefault("payPageSpareVip", 0);
    }

    /*更新空闲vip个数*/
    public static void setSpareVipCount(int spareVipCount) {
        MmkvUtils.putInt("payPageSpareVip", spareVipCount);
    }

    /*获取地区编码*/
    public static String getLocateCityCode() {
        return MmkvUtils.getString("locateCityCode");
    }

    /*获取地区名称*/
    public static String getLocateCityName() {
        return MmkvUtils.getString("locateCityName");
    }

    /*当前账号是否是永久vip*/
    public static boolean isForeverVip() {
        TokenVO.User tokenUser = getTokenUser();
        if (tokenUser == null) {
            return false;
        }
        // The flag is a boxed Boolean, so a null flag counts as not VIP instead of throwing on
        // unboxing.
        return tokenUser.getForeverVipFlag() != null && tokenUser.getForeverVipFlag();
    }

    /*当前账号是否是科目二科目三vip*/
    public static boolean isK2k3Vip() {
        TokenVO.User tokenUser = getTokenUser();
        if (tokenUser == null) {
            return false;
        }
        return tokenUser.getK2k3VipFlag() != null && tokenUser.getK2k3VipFlag();
    }

    /*判断当前账号vip是否有效*/
    public static boolean isVipValid() {
        TokenVO.User tokenUser = getTokenUser();
        if (tokenUser == null) {
            return false;
        }
        // A missing end time means no valid VIP; the string is parsed with the same pattern that
        // JsonUtils uses for dates.
        if (tokenUser.getVipEndTime() == null) {
            return false;
        }
        //vip结束时间
        String endTimeStr = tokenUser.getVipEndTime();
        //vip结束时间long型
        long vipEndSecond = DateUtil.parseToMillis(endTimeStr, "yyyy-MM-dd HH:mm:ss");
        //当前系统时间long型
        long currentSecond = DateUtil.currentMillis();
        // Both values are milliseconds despite their names; a VIP that ends at the current
        // millisecond still counts as valid.
        return currentSecond <= vipEndSecond;
    }

    /*获取token*/
    public static TokenVO.User getTokenUser() {
        // Returns null when there is no token or the token has no user, so each VIP check above
        // treats that state as not VIP.
        TokenVO tokenInfo = TokenManager.getTokenInfo();
        if (tokenInfo == null || tokenInfo.getUser() == null) {
            return null;
        }
        return tokenInfo.getUser();
    }


    /**
     * Gives 0 when no token is stored; otherwise it returns the token's own exp value.
     */
    public static Long getTokenExp() {
        TokenVO tokenInfo = TokenManager.getTokenInfo();
        if (tokenInfo == null) {
            return 0L;
        }
        return tokenInfo.getExp();
    }

    public static void showDialog(Context context) {
        new VipDialog2(context).show();
    }

    public static int getFontSize() {
        return MmkvUtils.getIntOrDefault("learnPageFontSize", 1);
    }
    public static void setFontSize(int fontSize) {
        MmkvUtils.putInt("learnPageFontSize", fontSize);
    }


    /**
     * Ten questions are free: with 3 stored ids this returns 7, and once more than 10 are stored
     * it stays at 0 instead of going negative.
     */
    public static int getFreeQuestionRemaining() {
        String learnPageFreeQuestionIdList = MmkvUtils.getString("learnPageFreeQuestionIdList");
        if (!StringUtil.isEmpty(learnPageFreeQuestionIdList)) {
            Set<Long> ids = JsonUtils.fromJsonType(learnPageFreeQuestionIdList, new TypeToken<Set<Long>>() {
            }.getType());
            if (ids.size() > 10) {
                return 0;
            }
            return 10 - ids.size();
        }
        return 10;
    }

    /*判断是否是免费题*/
    public static boolean isFreeQuestion(Long questionId) {
        String learnPageFreeQuestionIdList = MmkvUtils.getString("learnPageFreeQuestionIdList");
        // An empty stored string means that no free ids have been recorded yet.
        if (!StringUtil.isEmpty(learnPageFreeQuestionIdList)) {
            Set<Long> ids = JsonUtils.fromJsonType(learnPageFreeQuestionIdList, new TypeToken<Set<Long>>() {
            }.getType());
            return ids.contains(questionId);
        }
        return false;
    }

    /*增加免费题ID*/
    public static boolean addFreeQuestionId(Long questionId) {
        // An id that is already present returns false and writes nothing; otherwise the set is
        // read, extended and stored back, so getFreeQuestionRemaining then reports one fewer.
        if (!LearnPrefs.isFreeQuestion(questionId)) {
            String learnPageFreeQuestionIdList = MmkvUtils.getString("learnPageFreeQuestionIdList");
            Set<Long> ids;
            if (StringUtil.isEmpty(learnPageFreeQuestionIdList)) {
                ids = new HashSet<>();
            } else {
                ids = JsonUtils.fromJsonType(learnPageFreeQuestionIdList, new TypeToken<Set<Long>>() {
                }.getType());
            }
            ids.add(questionId);
            // Written with the plain gson instance, so the stored value is a JSON array of numbers
            // such as [12,57].
            MmkvUtils.putString("learnPageFreeQuestionIdList", JsonUtils.toJson(ids));
            return true;
        } else {
            return false;
        }
    }
}
