/*
 * Immutable value that pairs a topic's topicPid and topicId with the Boolean isFavor flag.
 */
package ucux.app.sns.fblog.topicdisplay

class FblogTopicFavorState(val topicPid: Long, val topicId: Long, val isFavor: Boolean)
