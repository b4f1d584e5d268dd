/*
 * Declares an empty presenter class with no members or behavior.
 */
package ucux.app.v4.activitys.contact.contactdetail

class ContactDetailPresenter
