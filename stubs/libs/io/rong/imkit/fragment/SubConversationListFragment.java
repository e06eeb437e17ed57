// Stand-in for the RongCloud chat library's aggregated conversation list: the same in-memory list as ConversationListFragment.
package io.rong.imkit.fragment;

public class SubConversationListFragment extends ConversationListFragment {
}
