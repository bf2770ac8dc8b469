/*
 * Carries one online practice question with its options, answer, explanations, keywords and media
 * links, and renders parts of it as styled text for TextViews. setQuestionTitleWithStyle builds
 * the title through RichText with icons. getQuestionTextKeywordWithStyle instead builds a
 * SpannableStringBuilder whose "[type]" placeholders at fixed offsets get image spans, then passes
 * it to getKeywordsSpanned for keyword coloring. getSkillTextKeywordWithStyle reuses that keyword
 * step for the skill text and appends the fast-skill rhyme in green. Answer checks and displays
 * strip commas from the stored answer before comparing, and colors and icons come from the context
 * returned by AxjkApplication.getContext().
 */
package com.dormelor.axjk.model.vo;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.dormelor.axjk.AxjkApplication;
import com.dormelor.axjk.R;

import app.dialog.CenteredImageSpan;
import app.util.RichText;

import app.util.StringUtil;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.core.content.ContextCompat;

/**
* 在线刷题题目列表实体
*/
public class QuestionVO implements Serializable{
	/**
	 * Java serialization compares this value when reading an instance back, so data written under
	 * another value is rejected.
	 */
	private static final long serialVersionUID = 1L;
	/**
     * 题目Id
     */
    private Long questionId;
    /**
     * 题目类型
     */
    private Integer questionType; 
    /**
     * 题目
     */
    private String questionText;
    /**
     * 题目选项1
     */
    private String option1;
    /**
     * 题目选项2
     */
    private String option2;
    /**
     * 题目选项3
     */
    private String option3;
    /**
     * 题目选项4
     */
    private String option4;
    /**
     * 题目答案
     */
    private String answer;
    /**
     * 速记口诀
     */
    private String fastSkillText;
    /**
     * 速记口诀热点关键字
     */
    private String fastSkillTextKeyword;
    
    /**
     * 图片地址
     */
    private String questionImgUrl;
    
    /**
     * 音频地址
     */
    private String questionAudioUrl;

    /**
     * 要点
     */
    private String questionKeyWord;

    /**
     * 媒体类型
     */
    private Integer mediaType;
    
    /**
     * 扣分率
     */
    private Float errorRate;
    
    /**
     * 新规标识（Y为新规）
     */
    private String newRuleFlag;
    
    
    /**
     * 难易程度
     */
    private Integer difficulty;

    /**
     * 官方解析
     */
    private String officialExpl;
    
    /**
     * skill图片
     */
    private String skillImgUrl;
    
    /**
     * Skill音频
     */
    private String skillAudioUrl;
    
    /**
     * 考点详情
     */
    private String skillText;
    
    /**
     * 考点详情热点关键字（多个关键字使用|分割）
     */
    private String skillTextKeyWord;
    
    /**
     * 考点详情解析
     */
    private String skillTextExplain;
    
    /**
     * 考点详情解析热点关键字
     */
    private String skillTextExplainKeyWord;
    
    /**
     * 获取实体ID.
     *
     * @return ID
     */
    public Long getQuestionId() {
		return questionId;
	}

    /**
     * 设置实体ID.
     *
     * @param questionId
     */
	public void setQuestionId(Long questionId) {
		this.questionId = questionId;
	}

	public Integer getQuestionType() {
		return questionType;
	}

	public void setQuestionType(Integer questionType) {
		this.questionType = questionType;
	}

	public String getQuestionText() {
		return questionText;
	}

	public void setQuestionText(String questionText) {
		this.questionText = questionText;
	}

	public String getOption1() {
		return option1;
	}

	public void setOption1(String option1) {
		this.option1 = option1;
	}

	public String getOption2() {
		return option2;
	}

	public void setOption2(String option2) {
		this.option2 = option2;
	}

	public String getOption3() {
		return option3;
	}

	public void setOption3(String option3) {
		this.option3 = option3;
	}

	public String getOption4() {
		return option4;
	}

	public void setOption4(String option4) {
		this.option4 = option4;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getFastSkillText() {
		return fastSkillText;
	}

	public void setFastSkillText(String fastSkillText) {
		this.fastSkillText = fastSkillText;
	}

	public String getFastSkillTextKeyword() {
		return fastSkillTextKeyword;
	}

	public void setFastSkillTextKeyword(String fastSkillTextKeyword) {
		this.fastSkillTextKeyword = fastSkillTextKeyword;
	}

	public String getQuestionImgUrl() {
		return questionImgUrl;
	}

	public void setQuestionImgUrl(String questionImgUrl) {
		this.questionImgUrl = questionImgUrl;
	}

	public String getQuestionAudioUrl() {
		return questionAudioUrl;
	}

	public void setQuestionAudioUrl(String questionAudioUrl) {
		this.questionAudioUrl = questionAudioUrl;
	}

	public String getQuestionKeyWord() {
		return questionKeyWord;
	}

	public void setQuestionKeyWord(String questionKeyWord) {
		this.questionKeyWord = questionKeyWord;
	}

	public Integer getMediaType() {
		return mediaType;
	}

	public void setMediaType(Integer mediaType) {
		this.mediaType = mediaType;
	}

	public Float getErrorRate() {
		return errorRate;
	}

	public void setErrorRate(Float errorRate) {
		this.errorRate = errorRate;
	}

	public String getNewRuleFlag() {
		return newRuleFlag;
	}

	public void setNewRuleFlag(String newRuleFlag) {
		this.newRuleFlag = newRuleFlag;
	}

	public Integer getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(Integer difficulty) {
		this.difficulty = difficulty;
	}

	public String getOfficialExpl() {
		return officialExpl;
	}

	public void setOfficialExpl(String officialExpl) {
		this.officialExpl = officialExpl;
	}

	public String getSkillImgUrl() {
		return skillImgUrl;
	}

	public void setSkillImgUrl(String skillImgUrl) {
		this.skillImgUrl = skillImgUrl;
	}

	public String getSkillAudioUrl() {
		return skillAudioUrl;
	}

	public void setSkillAudioUrl(String skillAudioUrl) {
		this.skillAudioUrl = skillAudioUrl;
	}

	public String getSkillText() {
		return skillText;
	}

	public void setSkillText(String skillText) {
		this.skillText = skillText;
	}

	public String getSkillTextKeyWord() {
		return skillTextKeyWord;
	}

	public void setSkillTextKeyWord(String skillTextKeyWord) {
		this.skillTextKeyWord = skillTextKeyWord;
	}

	public String getSkillTextExplain() {
		return skillTextExplain;
	}

	public void setSkillTextExplain(String skillTextExplain) {
		this.skillTextExplain = skillTextExplain;
	}

	public String getSkillTextExplainKeyWord() {
		return skillTextExplainKeyWord;
	}

	public void setSkillTextExplainKeyWord(String skillTextExplainKeyWord) {
		this.skillTextExplainKeyWord = skillTextExplainKeyWord;
	}
	
    /**
     * 设置题目标题，前面带题型图标，新规题目再加新规图标
     */
    public void setQuestionTitleWithStyle(TextView tv, int position) {
    	// Both branches start with the "[type]\t" placeholder followed by the type icon.
    	// questionType must be non-null, because comparing the Integer with 1 or 2 unboxes it.
    	RichText.Builder builder = null;
    	if ("Y".equals(getNewRuleFlag())) {
			builder = RichText.text("[type]\t");
			// Type 1 gets the multiple icon and type 2 the indefinite icon; every other value,
			// including 0, gets the single icon.
			if (getQuestionType() == 1) {
				builder.appendImage(R.mipmap.iv_multiple_title_icon);
			} else if (getQuestionType() == 2) {
				builder.appendImage(R.mipmap.iv_indefinite_title_icon);
			} else {
				builder.appendImage(R.mipmap.iv_single_title_icon);
			}
			// A new-rule question gets a second placeholder and the tiptoe icon right after the
			// type icon, so its title carries two icons before the number.
			builder.append(" ").append("[type]\t").appendImage(R.mipmap.iv_tiptoe_intro_icon);
    	} else {
    		 builder = RichText.text("[type]\t");
    		 if (getQuestionType() == 1) {
 				builder.appendImage(R.mipmap.iv_multiple_title_icon);
 			} else if (getQuestionType() == 2) {
 				builder.appendImage(R.mipmap.iv_indefinite_title_icon);
 			} else {
 				builder.appendImage(R.mipmap.iv_single_title_icon);
 			}
    	}
    	// The visible number is position + 1, so position 0 renders as "1、" followed by the
    	// question text.
    	builder.append(" ").append((position + 1) + "、" +  getQuestionText()).applyTo(tv);
    }
    
    
    
    /**
     * 判断所选答案是否正确（答案中的逗号忽略）
     */
    public boolean isAnswerTrue(String userAnswer) {
    	// Commas are removed before comparing, so a stored answer of "A,C" becomes "AC". answer
    	// must be non-null, or replace throws.
    	String qAnswer = getAnswer().replace(",", "");
    	if (!StringUtil.isEmpty(qAnswer) && !StringUtil.isEmpty(userAnswer)) {
			// The comparison is exact and ordered: against a stored "A,C", the input "AC" is true
			// while "CA" or "A,C" is false. An empty or null user answer is always false.
			return qAnswer.equals(userAnswer);
		}
    	return false;
    }


    /**
     * 在TextView中显示答案及所选答案
     */
    public void getAnswerAndYourSelectedToTv(TextView tv, String yourSelected) {
    	String trueAnswer =  getAnswer().replace(",", "");

    	int labelColor = ContextCompat.getColor(AxjkApplication.getContext(), R.color.default_text_color);
		int greenColor = ContextCompat.getColor(AxjkApplication.getContext(), R.color.green);

		int redColor = ContextCompat.getColor(AxjkApplication.getContext(), R.color.red1);
    	// With nothing selected, only the label and the comma-stripped answer are shown, both in
    	// the default text color.
    	if (StringUtil.isEmpty(yourSelected)) {
    		RichText.text("答案 ").setTextColor(labelColor).append(trueAnswer).setTextColor(labelColor).applyTo(tv);
    	} else {
    		// A selection counts as correct only if it equals the comma-stripped answer exactly,
    		// so "CA" against a stored "A,C" is shown in red.
    		boolean trueFlag = trueAnswer.equals(yourSelected);
    		int color = redColor;
    		if (trueFlag) {
    			color = greenColor;
			} 
    		// In this branch the answer itself is always green; only the selected text switches
    		// between green and red.
    		RichText.text("答案 ").setTextColor(labelColor).append(trueAnswer).setTextColor(greenColor).append(" 您选择 ")
    		.setTextColor(labelColor).append(yourSelected).setTextColor(color).applyTo(tv);
    	}
	}
	
    /**
	 * 增加keyword的显示
	 */
	private SpannableStringBuilder getKeywordsSpanned(SpannableStringBuilder sb, String question, String questionKeyword, int color, boolean isBold) {
		// A null source text or builder yields a new empty builder rather than null, so callers
		// always get something they can append to.
		if (question == null || sb ==null) {
			return  new SpannableStringBuilder();
		}
		// 关键字为空时原样返回
		if (!TextUtils.isEmpty(questionKeyword)) {
			// 多个关键字使用|分割
			String[] keywordsArray = questionKeyword.split("\\|");
			// Splitting "a||b" leaves an empty middle entry, which the emptiness check below
			// skips.
			for (String keyword : keywordsArray) {

				// The containment test uses the plain text, but the matches run over sb. For
				// titles, sb also holds the placeholders and the number, so a keyword present in
				// the question is also styled wherever it occurs in that prefix.
				if (!TextUtils.isEmpty(keyword) && question.contains(keyword)) {
					// Each keyword is matched as literal text, so "." or "(" stand for themselves.
					Pattern pattern = Pattern.compile(keyword, Pattern.LITERAL);
					Matcher matcher = pattern.matcher(sb);
					// Every occurrence is styled, not just the first. With the keyword "red" in
					// "red light, red line", both occurrences get spans.
					while (matcher.find()) {
						int start = matcher.start();
						int end = matcher.end();
						if (isBold) {
							sb.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							// Neither span spreads to text appended right after a match.
							sb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							sb.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
			}
			// The builder is styled in place and the same instance is returned, so the caller's sb
			// and the result are one object.
			return sb;
		} else {
			return sb;
		}
	}
    
    /**
     * 得到指定位置的问题标题
     */
	private SpannableStringBuilder getQuestionTextToSpanned(int position) {
		// 第一位是图片
		String questionTextKeyWord = "[type]" + "\t" + (position + 1) + "、" + questionText;
		// For position 0 and the text "Stop", the string is "[type]\t1、Stop". A new-rule question
		// gets another "[type]\t" in front, giving "[type]\t[type]\t1、Stop".
		if ("Y".equals(newRuleFlag)) {
			questionTextKeyWord = "[type]" + "\t" + questionTextKeyWord;
		}

		SpannableStringBuilder sb = new SpannableStringBuilder(questionTextKeyWord);
		// Indices 0 to 6 cover exactly the first six-character "[type]", which the type icon draws
		// over; the tab at index 6 stays as text.
		sb.setSpan(getQuestionIconToImageSpan(), 0, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		if ("Y".equals(newRuleFlag)) {
			// The second "[type]" sits at indices 7 to 13, after the first placeholder and its
			// tab. These offsets hold only when the prefix has been doubled by the flag check
			// above.
			sb.setSpan(
					new CenteredImageSpan(AxjkApplication.getContext(), R.mipmap.iv_tiptoe_intro_icon), 7, 13,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return sb;
	}
	
	/**
	 * 按题目类型得到题型图标
	 */
	private CenteredImageSpan getQuestionIconToImageSpan() {
		// questionType is unboxed here, so a null type throws. The values 0, 1 and 2 map to the
		// single, multiple and indefinite icons.
		if (questionType == 0) {
			return new CenteredImageSpan(AxjkApplication.getContext(), R.mipmap.iv_single_title_icon);
		} else if (questionType == 1) {
			return new CenteredImageSpan(AxjkApplication.getContext(), R.mipmap.iv_multiple_title_icon);
		} else if (questionType == 2) {
			return new CenteredImageSpan(AxjkApplication.getContext(), R.mipmap.iv_indefinite_title_icon);
		}
		// Any other type value returns null, and no icon span is built for it.
		return null;
	}

	/**
	 * 得到带关键字样式的题目
	 */
	public SpannableStringBuilder getQuestionTextKeywordWithStyle(int position, String questionKeyword) {
		// Keyword matching runs on the title built with placeholders and number, while the
		// containment check uses only the raw question text.
		SpannableStringBuilder sb = getQuestionTextToSpanned(position);
		int color = ContextCompat.getColor(AxjkApplication.getContext(), R.color.red1);
		// Title keywords are drawn in red and bold.
		return getKeywordsSpanned(sb, getQuestionText(), questionKeyword, color,
				true);
	}

	/**
	 * 得到考点关键字
	 */
	public SpannableStringBuilder getSkillTextKeywordWithStyle() {
		String skillText = getSkillText();
		// An empty or null skill text returns an empty builder, so the fast-skill rhyme is not
		// shown either.
		if (StringUtil.isEmpty(skillText)) {
			return new SpannableStringBuilder();
		}
		SpannableStringBuilder sb = new SpannableStringBuilder(skillText);
		// The keyword check looks at questionKeyWord, but the keyword applied below is
		// skillTextKeyWord. With both empty and no fast-skill rhyme, the text is returned as is.
		if (StringUtil.isEmpty(getQuestionKeyWord()) && StringUtil.isEmpty(getSkillTextKeyWord())
				&& StringUtil.isEmpty(getFastSkillText())) {
			return sb;
		}
		int color = ContextCompat.getColor(AxjkApplication.getContext(), R.color.red1);
		// The keywords come from skillTextKeyWord, split by "|", and are drawn in red and bold
		// over the skill text.
		sb = getKeywordsSpanned(sb, skillText, getSkillTextKeyWord(), color, true);

		if (!StringUtil.isEmpty(getFastSkillText()) ) {
			// start is taken before the blank lines are appended, so the green span covers the two
			// line breaks, the label and the rhyme.
			int start = sb.length();
			sb.append("\n\n");
			sb.append("速记口诀：");
			sb.append(getFastSkillText());
			sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AxjkApplication.getContext(), R.color.green)), start,
					sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sb;

	}
}
