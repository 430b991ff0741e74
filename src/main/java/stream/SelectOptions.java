/*
 * Encodes a set of byte-string options as a flat int trie that BufferUtils.select walks node by
 * node.
 */
package stream;

/**
 * Byte strings to pick one of, as a trie that BufferUtils.select walks. Each node starts with its
 * kind and the index of the option that the bytes so far match (-1 if none). A scan node (kind -n)
 * lists n bytes that must follow and then one step; a select node (kind n) lists n candidate bytes
 * and then a step for each. A step >= 0 is the option matched; a negative step is the node at
 * -step. For the options "ab" and "ac": {-1, -1, 'a', -4, 2, -1, 'b', 'c', 0, 1}.
 */
public final class SelectOptions {
    /**
     * In the example, node 0 scans 'a' and steps to node 4, which selects 'b' for option 0 or 'c'
     * for option 1.
     */
    public final int[] trie;

    public SelectOptions(int[] trie) {
        this.trie = trie;
    }
}
