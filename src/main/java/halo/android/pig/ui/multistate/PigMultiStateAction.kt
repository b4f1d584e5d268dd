package halo.android.pig.ui.multistate

/**
 * 在[PigMultiState]上执行的操作（由[PigMultiStateViewModel]发出，界面层执行）
 */
typealias PigMultiStateAction = (PigMultiState.() -> Unit)?
