/*
 * Create-screen view: edit form contract plus parent course selection callback.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import ucux.mdl.belmerex.ui.subject.OnCourseSelectResultListener

interface SwsCourseItemCreateView : SwsCourseItemEditView, OnCourseSelectResultListener
