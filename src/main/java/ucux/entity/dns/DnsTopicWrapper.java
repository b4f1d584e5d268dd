/*
 * Holds the top topics list plus a TopViewModel of DnsTopic.
 */
package ucux.entity.dns;

import java.util.List;

public class DnsTopicWrapper {
    public  List<DnsTopic> TopTopics;
    public TopViewModel<DnsTopic> Topics;
}
