// Stand-in: a small working replacement of the missing outside interface, written from its callers.
package jp.kitec.kwt;

/**
 * The context menu of a command; callers only store and return it, so it has no members.
 */
public interface IContextMenu {
}
