/*
 * Orders init tasks so that dependencies come first. sort builds a DependencyGraph with one vertex
 * per filtered task and an edge from each dependency to the task that depends on it, then takes
 * Kahn's topological order. orderTasks splits that order into three lists: depended-on tasks,
 * other main-thread tasks, and other tasks. It stores the first two in the shared static
 * sortedTasks, which getSortedTasks returns. sort is synchronized, so concurrent callers do not
 * rebuild sortedTasks at the same time.
 */
package com.telvonia.lfmf.task.graph;

import android.support.annotation.NonNull;

import com.telvonia.lfmf.task.core.BaseInitTask;
import com.telvonia.lfmf.task.util.TaskLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TaskScheduler {

    /**
     * Holds the depended-on tasks followed by the main-thread tasks from the latest sort.
     * getSortedTasks hands out this same list object.
     */
    private static List<BaseInitTask> sortedTasks = new ArrayList<>();

    /**
     * 任务排序，filteredTasks 是要进行排列的任务列表，taskList 是总任务列表。
     * 根据依赖关系设置 DependencyGraph。使用拓扑排序算法获得 index 列表。
     * 最后，通过 index 来设置正确的调度主任务，顺序并行任务包含主线程任务。
     *
     * @param filteredTasks
     * @param taskList
     * @return
     */
    public static synchronized List<BaseInitTask> sort(List<BaseInitTask> filteredTasks, List<Class<? extends BaseInitTask>> taskList) {
        long makeStart = System.currentTimeMillis();
        // Indexes of tasks that at least one other task depends on. It is a set, so a task needed
        // by several others is counted once.
        Set<Integer> optimizedIndexSet = new android.support.v4.util.ArraySet<>();
        DependencyGraph dag = new DependencyGraph(filteredTasks.size());
        for (int i = 0; i < filteredTasks.size(); i++) {
            BaseInitTask task = filteredTasks.get(i);
            // An ignored task stays a vertex and still appears in the output, but its own
            // dependencies add no edges.
            if (task.isIgnored()) {
                continue;
            }
            List<Class<? extends BaseInitTask>> dependTagList = task.getDependencies();
            if (dependTagList == null || dependTagList.size() == 0) {
                continue;
            }
            for (Class<? extends BaseInitTask> cls : dependTagList) {
                int indexOfRawTasks = indexOfTask(filteredTasks, taskList, cls);
                // A dependency that is not among filteredTasks, by class or by simple name, stops
                // the sort with IllegalStateException.
                if (indexOfRawTasks < 0) {
                    throw new IllegalStateException(task.getClass().getSimpleName() + " depends on "
                            + cls.getSimpleName() + " can not be found in task list ");
                }
                optimizedIndexSet.add(indexOfRawTasks);
                // The edge points from dependency to dependent. For filteredTasks [A, B, C] where
                // C depends on A, this adds edge 0→2 and puts 0 in the set.
                dag.addEdge(indexOfRawTasks, i);
            }
        }
        // topologicalSort throws IllegalStateException when the edges form a cycle.
        List<Integer> indexList = dag.topologicalSort();
        // 并行拓扑排序第一个是并行的最前面
        List<BaseInitTask> newTasksAll = orderTasks(filteredTasks, optimizedIndexSet, indexList);
        // 输出拓扑排序用户估计损耗的时间
        TaskLogger.log("task analyse cost makeTime " + (System.currentTimeMillis() - makeStart));
        reportOrder(newTasksAll);
        return newTasksAll;
    }

    /**
     * 对所有的 task 进行排序，排序规则为根据依赖关系的
     *
     * @param rawTasks     所有 task
     * @param dependSet    具有依赖关系的 task 下标集合
     * @param topologyList 拓扑排序的结果
     * @return 排序结果
     */
    @NonNull
    private static List<BaseInitTask> orderTasks(List<BaseInitTask> rawTasks, Set<Integer> dependSet, List<Integer> topologyList) {
        List<BaseInitTask> newTasksAll = new ArrayList<>(rawTasks.size());

        List<BaseInitTask> dependTasks = new ArrayList<>();
        List<BaseInitTask> mainThreadTasks = new ArrayList<>();
        List<BaseInitTask> threadTasks = new ArrayList<>();
        for (Integer index : topologyList) {
            // Depended-on tasks go first whatever their thread. The others keep topological order
            // within their own list. For order [0, 1, 2] with set {0}, main-thread B and worker C,
            // the result is [A, B, C], and sortedTasks becomes [A, B].
            if (dependSet.contains(index)) {
                dependTasks.add(rawTasks.get(index));
            } else {
                BaseInitTask task = rawTasks.get(index);
                if (task.isMainThread()) {
                    mainThreadTasks.add(task);
                } else {
                    threadTasks.add(task);
                }
            }
        }

        // 顺序 被依赖任务->主线程顺序执行任务，线程池并行任务
        // The shared list holds this sort only, so a later sort does not hand back earlier tasks again.
        sortedTasks.clear();
        sortedTasks.addAll(dependTasks);
        sortedTasks.addAll(mainThreadTasks);
        // The returned list is the contents of sortedTasks followed by threadTasks, so pool tasks
        // always come last.
        newTasksAll.addAll(sortedTasks);
        newTasksAll.addAll(threadTasks);
        return newTasksAll;
    }

    private static void reportOrder(List<BaseInitTask> newTasksAll) {

    }

    public static List<BaseInitTask> getSortedTasks() {
        return sortedTasks;
    }


    /**
     * 检查任务列表，是否存在此任务，排除在任务列表之外的任务。
     * 先在要排列的任务列表里按类找任务，如果没有找到就按类名找
     * 如果这个任务列表中也没有，返回 -1
     */
    private static int indexOfTask(List<BaseInitTask> rawTasks, List<Class<? extends BaseInitTask>> taskList,
                                   Class<? extends BaseInitTask> taskCls) {
        // Looks up by class in rawTasks first, then by simple name, so same-named classes in
        // different packages match.
        int rawTasksSize = rawTasks.size();
        for (int i = 0; i < rawTasksSize; i++) {
            if (taskCls == rawTasks.get(i).getClass()) {
                // The first match wins, so when two tasks share a class, only the earlier index
                // receives dependency edges.
                return i;
            }
        }
        for (int i = 0; i < rawTasksSize; i++) {
            if (taskCls.getSimpleName().equals(rawTasks.get(i).getClass().getSimpleName())) {
                return i;
            }
        }
        // -1 makes sort throw for the dependency it was looking up.
        return -1;
    }
}
