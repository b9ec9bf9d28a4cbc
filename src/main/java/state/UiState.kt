/*
 * Each repository call emits Loading first and then exactly one Success or Failure.
 */
package state

/** What a load handed to a screen is at: still running, done with its data, or failed. */
sealed class UiState {
    object Loading : UiState()
    data class Success<out T>(val data: T) : UiState()
    data class Failure(val exception: Exception) : UiState()
}
