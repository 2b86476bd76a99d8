/*
 * Marks how far KdTree.nearest has gone through a node's children.
 */
package positive;

enum VisitState{ NONE, LEFTVISITED, RIGHTVISITED, ALLVISITED; }
