/*
 * Declares the five text values that a contact search result supplies for display, from its head
 * to its type label.
 */
package ucux.entity.relation;

public interface IContactSearchDisplay {
    String getContactSearchHead();

    String getContactSearchTitle();

    String getContactSearchDesc();

    String getContactSearchKey();

    String getContactSearchTypeText();
}
