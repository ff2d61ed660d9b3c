package com.lannofen.koto.stg.task

import com.lannofen.koto.stg.bullet.Bullet
import com.lannofen.koto.stg.graphics.Enemy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Work the game runs over ticks. It is started under a parent job, so it ends with its owner: an
 * enemy, a bullet, a spell phase, the run.
 */
abstract class Task {
    var job: Job? = null
        private set
    /** The running coroutine's context, for tasks started as its children. */
    lateinit var context: CoroutineContext
        private set

    protected abstract suspend fun CoroutineScope.body()

    /** Starts under [parent]; it runs at once, up to its first wait. */
    fun start(parent: CoroutineContext): Task {
        job = CoroutineScope(parent).launch(TaskElement(this), CoroutineStart.UNDISPATCHED) {
            context = coroutineContext
            body()
        }
        return this
    }

    val finished get() = job?.isCompleted == true

    fun cancel() {
        job?.cancel()
    }
}

class CoroutineTask(private val block: suspend CoroutineScope.() -> Unit) : Task() {
    override suspend fun CoroutineScope.body() = block()
}

class RunnableTask(private val block: () -> Unit) : Task() {
    override suspend fun CoroutineScope.body() = block()
}

interface TaskBuilder {
    fun build(): Task
}

/** The task a coroutine belongs to, for [self]. */
class TaskElement(val task: Task) : AbstractCoroutineContextElement(TaskElement) {
    companion object Key : CoroutineContext.Key<TaskElement>
}

/** The enemy or bullet whose tasks these are, for [enemy] and [bullet]. */
class Owner(val owner: Any) : AbstractCoroutineContextElement(Owner) {
    companion object Key : CoroutineContext.Key<Owner>
}

val CoroutineScope.self: Task get() = coroutineContext[TaskElement]!!.task

val CoroutineScope.enemy: Enemy
    @JvmName("enemyOf") get() = coroutineContext[Owner]!!.owner as Enemy

@JvmName("enemyOfScope")
fun CoroutineScope.getEnemy() = enemy

fun getEnemy(scope: CoroutineScope) = scope.enemy

val CoroutineScope.bullet: Bullet get() = coroutineContext[Owner]!!.owner as Bullet

/** Starts a child task of the running one. */
fun CoroutineScope.task(block: suspend CoroutineScope.() -> Unit): Task = CoroutineTask(block).start(coroutineContext)

/** Waits [n] ticks. */
suspend fun wait(n: Int) = repeat(n) { yield() }

suspend fun waitForFinish(task: Task) {
    task.job!!.join()
}

@JvmName("waitForTask")
suspend fun Task.waitForFinish() = waitForFinish(this)

/** Starts the task as a child of the running one and suspends until it ends. */
suspend fun Task.attachAndWait() {
    start(currentCoroutineContext())
    waitForFinish(this)
}

suspend fun CoroutineScope.attachAndWait(task: Task) = task.attachAndWait()

/** Changes the speed by [step] a tick until it reaches [target]. */
suspend fun Bullet.accTill(target: Float, step: Float) {
    while (speed != target) {
        speed = if (step > 0) minOf(speed + step, target) else maxOf(speed + step, target)
        yield()
    }
}
