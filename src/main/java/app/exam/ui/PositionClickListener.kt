/*
 * Callback that receives the adapter position of a tapped list row.
 */
package app.exam.ui

interface PositionClickListener {
    fun onPositionClick(position: Int)
}
