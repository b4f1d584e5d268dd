/*
 * A list-state screen exposes only the MultiStateInteraction contract.
 */
package ucux.mdl.common.widget.refresh

import ucux.mdl.common.widget.MultiStateInteraction

interface ListStateFragmentView : MultiStateInteraction
