/*
 * Takes PigMultiState's loading, text and hide states as they are, adding no members.
 */
package ucux.mdl.common.widget

import halo.android.pig.ui.multistate.PigMultiState

interface MultiStateInteraction : PigMultiState
