/*
 * Callback pair a caller implements to react to two separate actions.
 */
package app.exam.ui

interface ExamActionListener {
    fun onFirstAction()
    fun onSecondAction()
}
