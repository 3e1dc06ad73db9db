// Stand-in for the tab indicator library's indicator interface (com.fenrarex.smartindicator.base.IIndicator): an
// optional view under the titles that follows the pager. This stand-in shows none.
package com.fenrarex.smartindicator.base;

public interface IIndicator {
}
