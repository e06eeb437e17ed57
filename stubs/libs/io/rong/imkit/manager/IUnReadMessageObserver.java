// Stand-in for the RongCloud chat library: told the unread message count.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
