/*
 * Stores points with attached values in a bucketed k-d tree and answers k-nearest-neighbour
 * queries. insert walks from the root to a leaf, growing each branch's size and bounds on the way,
 * and splits a full leaf at the midpoint of its widest dimension. On a root built with a point
 * limit, a queue keeps insertion order and each insert past the limit evicts the oldest point.
 * nearest walks the nodes without recursion, using parent links and each node's visitState, and
 * pruning with the two distances subclasses supply.
 */
package positive;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class KdTree {
	private final int dimensions;
	private final KdTree parent;
	/**
	 * Insertion order of points, kept only on a root built with a limit; null otherwise.
	 */
	private final LinkedList pointQueue;
	private final Integer maxSize;
	/**
	 * Leaf storage; both arrays become null once the node turns into a branch, which is how leaves
	 * are told from branches.
	 */
	private double[][] points;
	private Object[] values;
	public int size;
	private KdTree left;
	private KdTree right;
	private int splitDim;
	private double splitValue;
	private double[] minBounds;
	private double[] maxBounds;
	/**
	 * Stays true while every point added equals the first, so a leaf with it set is scored from
	 * points[0] alone; a NaN coordinate also clears it.
	 */
	private boolean boundsStale;
	private VisitState visitState;

	private KdTree(int dimensions, Integer nodeLifetime, byte secret) {
		this.dimensions = dimensions;
		this.points = new double[32][];
		this.values = new Object[32];
		this.size = 0;
		this.boundsStale = true;
		this.parent = null;
		this.maxSize = nodeLifetime;
		if (nodeLifetime != null) {
			this.pointQueue = new LinkedList();
		} else {
			this.pointQueue = null;
		}
	}
	private KdTree(KdTree parent, byte secret) {
		this.dimensions = parent.dimensions;
		// Children start with room for at least as many points as the parent held, so the split
		// never overflows them.
		this.points = new double[Math.max(32, parent.size)][];
		this.values = new Object[Math.max(32, parent.size)];
		this.size = 0;
		this.boundsStale = true;
		this.parent = parent;
		this.pointQueue = null;
		this.maxSize = null;
	}
	/**
	 * Each pass stores the point in a leaf with room and stops, splits a full leaf, or steps
	 * through a branch; a full leaf that cannot be split doubles its arrays and retries.
	 */
	public final void insert(double[] point, Object value) {for(KdTree here = this;;) {
		if(here.points != null && here.size < here.points.length) {
			here.points[here.size] = point;
			here.values[here.size] = value;
			here.size++;
			here.updateBounds(point);
			break;
		}
		if(here.points != null) {
			// reformat this node into a branch node
			int max = 0;
			double d;
			KdTree node = here;
			// A NaN bound gives a NaN spread, counted as zero. Example: spreads of 10 on x and 4
			// on y pick dimension 0, and x bounds 0 to 10 give splitValue 5.
			if(Double.isNaN(d = node.maxBounds[0] - node.minBounds[0])) {
				d = 0.0;
			}
			for(int i = 1; i < node.dimensions; i++) {
				double dd;
				if(Double.isNaN(dd = node.maxBounds[i] - node.minBounds[i])) {
					dd = 0.0;
				}
				if(dd > d) {
					d = dd;
					max = i;
				}
			}
			node.splitDim = max;
			here.splitValue = (here.minBounds[here.splitDim]+here.maxBounds[here.splitDim])*0.5;
			if (here.splitValue == Double.POSITIVE_INFINITY)
				here.splitValue = Double.MAX_VALUE;
			else if (here.splitValue == Double.NEGATIVE_INFINITY)
				here.splitValue = -Double.MAX_VALUE;
			else if (Double.isNaN(here.splitValue))
				here.splitValue = 0;
			// Zero spread on the widest dimension means no dimension has a positive spread, so no
			// split value could separate the points.
			if(here.minBounds[here.splitDim] == here.maxBounds[here.splitDim]) {
				// we can't split this node purely based on location so we let it grow instead
				double[][] data = new double[here.points.length<<1][];
				System.arraycopy(here.points, 0, data, 0, here.size);
				here.points = data;
				Object[] val = new Object[data.length];
				System.arraycopy(here.values, 0, val, 0, here.size);
				here.values = val;
				continue;
			} else {
				// When min and max are adjacent doubles the midpoint can round to max, which would
				// leave the right child empty; using min sends every value above min right.
				if(here.splitValue == here.maxBounds[here.splitDim]) {
					// split between equal values, shift down
					here.splitValue = here.minBounds[here.splitDim];
				}
				KdTree l = new KdNode(here);
				KdTree r = new KdNode(here);
				for(int i = 0; i < here.size; i++) {
					double[] p = here.points[i];
					Object v = here.values[i];
					if(p[here.splitDim] > here.splitValue) {
						r.points[r.size] = p;
						r.values[r.size] = v;
						r.size++;
						r.updateBounds(p);
					} else {
						l.points[l.size] = p;
						l.values[l.size] = v;
						l.size++;
						l.updateBounds(p);
					}
				}
				here.left = l;
				here.right = r;
				here.points = null;
				here.values = null;
			}
		}
		// A branch counts the new point and widens its bounds before descending, so both cover its
		// whole subtree.
		here.size++;
		here.updateBounds(point);
		if(point[here.splitDim] > here.splitValue) {
			here = here.right;
		} else {
			here = here.left;
		}
	}
	if(maxSize != null) {
		pointQueue.add(point);
		if(size > maxSize.intValue()) {
			double[] removePoint = (double[])pointQueue.removeFirst();
			KdTree loc = this;
			// The path repeats insert's comparisons to reach the leaf holding the oldest point,
			// matched by array identity rather than equal coordinates.
			while(loc.points == null) {
				if(removePoint[loc.splitDim] > loc.splitValue) {
					loc = loc.right;
				} else {
					loc = loc.left;
				}
			}
			for(int i = 0; i < loc.size; i++) {
				if(loc.points[i] == removePoint) {
					System.arraycopy(loc.points, i+1, loc.points, i, loc.size-i-1);
					loc.points[loc.size-1] = null;
					System.arraycopy(loc.values, i+1, loc.values, i, loc.size-i-1);
					loc.values[loc.size-1] = null;
					// Bounds are not shrunk; only sizes drop, on the leaf and each ancestor.
					while(true) {
						loc.size--;
						loc = loc.parent;
						if(loc == null) {
							break;
						}
					}
					break;
				}
			}
		}
	}
}
	private final void updateBounds(double[] p) {
		if(minBounds == null) {
			minBounds = new double[dimensions];
			System.arraycopy(p, 0, minBounds, 0, dimensions);
			maxBounds = new double[dimensions];
			System.arraycopy(p, 0, maxBounds, 0, dimensions);
		} else {
			for(int i = 0; i < dimensions; i++) {
				if(Double.isNaN(p[i])) {
					minBounds[i] = Double.NaN;
					maxBounds[i] = Double.NaN;
					boundsStale = false;
				} else if(minBounds[i] > p[i]) {
					minBounds[i] = p[i];
					boundsStale = false;
				} else if(maxBounds[i] < p[i]) {
					maxBounds[i] = p[i];
					boundsStale = false;
				}
			}
		}
	}
	/**
	 * Traversal state lives in the nodes, so one search must end before another starts on the same
	 * tree.
	 */
	public final List nearest(double[] data, int count, boolean sorted) {
		KdTree here = this;
		here.visitState = VisitState.NONE;
		double bestDist = Double.POSITIVE_INFINITY;
		NearestHeap best = new NearestHeap(count);
		while(true) {
			if(here.visitState == VisitState.ALLVISITED) {
				here = here.parent;
			} else if(here.visitState == VisitState.NONE && here.points != null) {
				if(here.size > 0) {
					if(here.boundsStale) {
						double dist = distance(here.points[0], data);
						if(dist <= bestDist) {
							for(int i = 0; i < here.size; i++) {
								best.offer(dist, here.values[i]);
							}
						}
					} else {
						for(int i = 0; i < here.size; i++) {
							best.offer(distance(here.points[i], data), here.values[i]);
						}
					}
					// Nothing is pruned until count results are held; after that the bound is the
					// heap root's distance.
					bestDist = (best.size < best.capacity)? (Double.POSITIVE_INFINITY): (best.distances[0]);
				}
				if(here.parent != null) {
					here = here.parent;
				} else {
					break;
				}
			} else {
				KdTree next = null;
				// The child on the query's side is entered first; the other only if it holds
				// points and its box is not farther than bestDist, otherwise the node stays
				// ALLVISITED and the next pass climbs to its parent.
				if(here.visitState == VisitState.NONE) {
					if(data[here.splitDim] > here.splitValue) {
						next = here.right;
						here.visitState = VisitState.RIGHTVISITED;
					} else {
						next = here.left;
						here.visitState = VisitState.LEFTVISITED;
					}
				} else if(here.visitState == VisitState.LEFTVISITED) {
					next = here.right;
					here.visitState = VisitState.ALLVISITED;
				} else if(here.visitState == VisitState.RIGHTVISITED) {
					next = here.left;
					here.visitState = VisitState.ALLVISITED;
				}
				if(here.visitState != VisitState.ALLVISITED || (next.size != 0 && (next.boundsStale || !(regionDistance(data, next.minBounds, next.maxBounds) > bestDist)))) {
					here = next;
					here.visitState = VisitState.NONE;
				}
			}
			if(here.parent == null && here.visitState == VisitState.ALLVISITED) {
				break;
			}
		}
		ArrayList l = new ArrayList(best.size);
		// Each pass pops the heap root, the entry whose distance served as the pruning bound, so
		// the list follows the heap's removal order.
		if(sorted) {
			while(best.size > 0) {
				if(best.size == 0) {
					throw new IllegalStateException();
				}
				best.removed = best.values[0];
				best.size--;
				best.values[0] = best.values[best.size];
				best.distances[0] = best.distances[best.size];
				best.siftDown(0);
				l.add(new Neighbour(best.removed));
			}
		} else {
			for(int i = 0; i < best.size; i++) {
				l.add(new Neighbour(best.values[i]));
			}
		}
		return l;
	}
	/**
	 * regionDistance must not exceed the distance to any point inside the box, or nearest could
	 * skip a true neighbour.
	 */
	protected abstract double distance(double[] p1, double[] p2);
	protected abstract double regionDistance(double[] point, double[] min, double[] max);
	KdTree(KdTree parent){this(parent, (byte)0);}
    /**
     * A non-null pointLifetime caps how many points the tree holds, dropping the oldest first.
     */
    KdTree(int dimensions, Integer pointLifetime){this(dimensions, pointLifetime, (byte)0);}
}
