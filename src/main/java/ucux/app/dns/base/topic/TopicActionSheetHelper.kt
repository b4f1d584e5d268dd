/*
 * Declares TopicActionSheetHelper, a class with no members or behaviour.
 */
package ucux.app.dns.base.topic

class TopicActionSheetHelper
