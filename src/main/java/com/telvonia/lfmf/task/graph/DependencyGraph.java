package com.telvonia.lfmf.task.graph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Vector;

/**
 * 实现解决任务依赖关系的有向无环图原理
 * Realize the principle of directed acyclic graph to deal with task dependency
 */
public class DependencyGraph {

    // 任务数 / number of vertex
    private int vertexCount;

    // 邻接表 / adjacent list
    private List<Integer>[] adjacency;

    /**
     * Vertices are indices 0 to vertexCount-1; addEdge outside that range throws.
     */
    public DependencyGraph(int vertexCount) {
        this.vertexCount = vertexCount;
        adjacency = new ArrayList[this.vertexCount];
        for (int i = 0; i < this.vertexCount; i++) {
            adjacency[i] = new ArrayList<>();
        }
    }

    /**
     * add a directed edge to the graph
     */
    public void addEdge(int source, int target) {
        // 拓扑排序需要找出入度为 0 的顶点，因此，连接的关系，从被依赖的指向依赖的，source 被 target 依赖
        adjacency[source].add(target);
    }


    /**
     * Calculate the topological sort result by the kahn algorithm, a bfs algorithm
     */
    public Vector<Integer> topologicalSort() {
        // Example: edges 0→2 and 1→2 give inDegree[2] = 2, so 2 is queued only after both 0 and 1
        // are polled.
        int[] inDegree = new int[vertexCount];
        for (int i = 0; i < vertexCount; i++) {
            Iterator<Integer> iterator = adjacency[i].iterator();
            while (iterator.hasNext()) {
                inDegree[iterator.next()]++;
            }
        }

        Queue<Integer> queue = new LinkedList<>();
        // Vertices with no incoming edge start the queue in index order; a graph of zero vertices
        // yields an empty result.
        for (int i = 0; i < vertexCount; i++) {
            if (inDegree[i] == 0) {
                queue.add(i);
            }
        }

        int count = 0;
        Vector<Integer> topOrder = new Vector<>();
        while (!queue.isEmpty()) {
            int i = queue.poll();
            topOrder.add(i);
            for (int adj : adjacency[i]) {
                // A duplicate edge adds to the in-degree twice and is removed twice here, so the
                // count stays consistent.
                if (--inDegree[adj] == 0) {
                    queue.add(adj);
                }
            }
            count++;
        }

        // if cycle exists, the edge of the node will not move to 0 and can not be added to the queue,
        // so topOrder size not equal to vertex count
        if (count != vertexCount) {
            throw new IllegalStateException("Exists a cycle in the graph");
        }

        return topOrder;
    }
}
