package app.exam.model;

/**
 * 答题页模式，作为 showType 随 Intent 传递
 */
public enum QuestionType {
    /** 练习 */
    TYPE_NORMAL,
    /** 错题 */
    TYPE_ERROR,
    /** 收藏 */
    TYPE_COLLECT,
    /** 模拟考试 */
    TYPE_EXAM_NOR,
    /** 考试回顾：全部 */
    TYPE_READ_EXAM,
    /** 考试回顾：错题 */
    TYPE_READ_EXAM_ERR
}
