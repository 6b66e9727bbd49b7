// Stand-in for OpenCV's Mat (not served): a small matrix of doubles, read as mat[row, col][0].
package org.opencv.core

class Mat(val rows: Int, val cols: Int) {
    private val data = DoubleArray(rows * cols)

    operator fun get(row: Int, col: Int): DoubleArray = doubleArrayOf(data[row * cols + col])

    fun put(row: Int, col: Int, value: Double) {
        data[row * cols + col] = value
    }
}
