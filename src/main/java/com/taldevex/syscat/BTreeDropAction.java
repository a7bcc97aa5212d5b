package com.taldevex.syscat;

import com.taldevex.btree.BTreeHead;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Frees the space allocated to a tree, then removes its
 * catalog entry.
 */
public class BTreeDropAction {
  IndexTreeEntry tree;

  public BTreeDropAction(IndexTreeEntry btreeFile) {
    tree=btreeFile;
  }

  public void run() throws dbexcpException {

    // Release the head object.
    if (tree.getRootPageId() != 0) {
      // A root page id of 0 means there are no tree pages to free. The catalog row is deleted
      // either way, matched on its first two key fields.
      BTreeHead treeHeadFile = new BTreeHead(tree.getRootPageId());
      treeHeadFile.free();
    }
    tree.deleteRow(2);
  }
}
