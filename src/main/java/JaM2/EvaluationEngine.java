package JaM2;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// thread to carry out expression evaluations and actions
class EvaluationEngine extends Thread {
	// Instance data
	private Directory rootDir;
	private Hashtable queue;

	private Script currentScript;
	private Vector defnSetQueue;
	private Vector defnUserQueue;
	private EvaluationEngine previous;

	// Instance methods
	EvaluationEngine(final Directory rootDir, final Hashtable queue,
			final Script currentScript, final EvaluationEngine previous) {
		this.rootDir = rootDir;
		this.queue = queue;
		this.currentScript = currentScript;
		this.previous = previous;

		this.defnSetQueue = new Vector();
		this.defnUserQueue = new Vector();
		// The thread starts as soon as the fields are set, so every field it reads must be
		// assigned before this line.
		this.start();
	}

	// special case used inside definitions
	EvaluationEngine(final Expression expression, final Script currentScript,
			final User currUser) {
		// rootDir not used in this case...

		this.currentScript = currentScript;
		// No rootDir or queue is set here and run() is never started; the expression is evaluated
		// on its own thread instead.
		this.defnSetQueue = new Vector();
		this.defnUserQueue = new Vector();

		// evaluate this expression in a separate thread and wait for it to
		// finish
		final Thread directEvaluator = new ExpressionEvaluator(expression,
				currentScript, this);
		try {
			// If interrupted, the engine goes on to apply whatever changes were queued up to that
			// point.
			directEvaluator.join();
		} catch (final InterruptedException e) {
			// pass through this
		}

		JaMReturn jmr = null;

		// now update definitions
		final String currUserName = currUser.getName();

		// Every queued change is applied as currUser; defnUserQueue is not read in this path.
		for (int i = 0; i < this.defnSetQueue.size(); i++) {
			jmr = this.currentScript.changeFromOperator(currUserName,
					(DefinitionSet) this.defnSetQueue.elementAt(i));
			this.currentScript.logDefinitionChanges(jmr);
		}
	}

	public void run() {
		// changes are evaluated in the order they were made
		if (this.previous != null) {
			try {
				this.previous.join();
			} catch (final InterruptedException e) { }
			this.previous = null;
		}
		// evaluate all queued definitions and their dependents level by level
		synchronized (this.rootDir) {
			// find all dependees for all expressions in the queue
			final Hashtable defns = new Hashtable();
			int currHeight = 0;

			// First phase of work - go through all the definitions , follow
			// their dependencies and calculate a knuth height
			// this tells you what order to process dependencies in

			// add definitions as added to the queue
			final Vector dependParser = new Vector();
			for (final Enumeration defnEnum = this.queue.elements(); defnEnum
					.hasMoreElements();) {
				final Definition currDefn = (Definition) defnEnum
						.nextElement();

				// Queued definitions start at level 0, whatever an earlier evaluation left.
				currDefn.knuthCounter = 0;
				dependParser.add(currDefn);
				// Keyed by path name, so a definition reached from several places is stored once.
				defns.put(currDefn.getPathName(), currDefn);
			}

			// scan through and update knuth counters
			while (dependParser.size() > 0) {
				final Definition currDefn = (Definition) dependParser
						.elementAt(0);

				// Scan through dependencies and update Knuth counter and add
				// new definitions
				for (final Enumeration dependEnum = currDefn.getDependencies()
						.elements(); dependEnum.hasMoreElements();) {
					final Definition currDependent = (Definition) dependEnum
							.nextElement();
					// A dependent first reached here starts at level 0 too, so that no level is
					// left empty by a height from an earlier evaluation.
					if (!defns.containsKey(currDependent.getPathName()))
						currDependent.knuthCounter = 0;
					// A dependent ends up at least one level above everything it depends on; if A
					// is at 0 and B depends on A, B is at 1, and C depending on B is at 2.
					currDependent.knuthCounter = ((currDefn.knuthCounter + 1) > currDependent.knuthCounter) ? currDefn.knuthCounter + 1
							: currDependent.knuthCounter;
					if (currDependent.knuthCounter > currHeight)
						currHeight = currDependent.knuthCounter;
					// Only pending entries are checked, so a definition already processed is
					// queued again when reached later, and a raised counter then spreads to its
					// own dependents.
					if (!dependParser.contains(currDependent)) {
						dependParser.add(currDependent);
						defns.put(currDependent.getPathName(), currDependent);
					}
				}
				// remove from depend parser list
				dependParser.removeElementAt(0);
			}

			// Second phase of work - Sort definitions into nodes and split
			// levels to eliminate priority inversions

			// build up levels (nodes) of companion definitions (no dependency
			// arcs)
			final Vector companionLevels = new Vector();
			// One level for each height from 0 to currHeight inclusive.
			for (int i = 0; i < (currHeight + 1); i++)
				companionLevels.add(new Vector());

			Definition currDefn = null;
			for (final Enumeration defnsEnum = defns.elements(); defnsEnum
					.hasMoreElements();) {
				currDefn = (Definition) defnsEnum.nextElement();
				((Vector) companionLevels.elementAt(currDefn.knuthCounter))
						.add(currDefn); // knuth counter never larger than
				// size of companion levels
			}

			// Scan through nodes and check for inversions
			int[] depths = new int[companionLevels.size()];
			int totalInversionDepth = 0;
			int[] minimumPriorities = new int[companionLevels.size()];

			for (int i = 0; i < (companionLevels.size()); i++) {
				int greatestPriorityOnLevel = 0;
				minimumPriorities[i] = Integer.MAX_VALUE;

				for (int j = 0; j < (((Vector) companionLevels.elementAt(i))
						.size()); j++) {
					final int currPriority = ((Definition) ((Vector) companionLevels
							.elementAt(i)).elementAt(j)).getPriority();
					if (currPriority > greatestPriorityOnLevel)
						greatestPriorityOnLevel = currPriority;
					if (currPriority < minimumPriorities[i])
						minimumPriorities[i] = currPriority;
				}

				// Depth is the spread of priorities on a level; priorities 2, 5 and 5 give a depth
				// of 3, and 0 means all priorities are equal.
				depths[i] = greatestPriorityOnLevel - minimumPriorities[i];
				totalInversionDepth += depths[i];
			}

			// iterate to eliminate priority inversions from the list
			while (totalInversionDepth > 0) {
				// do one sorting step
				prioritySort(minimumPriorities, depths, companionLevels);

				// check for inversions again
				totalInversionDepth = 0;
				depths = new int[companionLevels.size()];
				minimumPriorities = new int[companionLevels.size()];

				for (int i = 0; i < (companionLevels.size()); i++) {
					int greatestPriorityOnLevel = 0;
					minimumPriorities[i] = Integer.MAX_VALUE;

					for (int j = 0; j < ((Vector) companionLevels.elementAt(i))
							.size(); j++) {
						final int currPriority = ((Definition) ((Vector) companionLevels
								.elementAt(i)).elementAt(j)).getPriority();
						if (currPriority > greatestPriorityOnLevel)
							greatestPriorityOnLevel = currPriority;
						if (currPriority < minimumPriorities[i])
							minimumPriorities[i] = currPriority;
					}

					depths[i] = greatestPriorityOnLevel - minimumPriorities[i];
					totalInversionDepth += depths[i];
				}
			}

			// Third phase - Spawn off parallel threads to evaluate definitions
			// on a level
			for (int i = 0; i < companionLevels.size(); i++) {
				// Levels run in order, and each level's evaluations finish before the next level
				// starts.
				this.evaluateExpressions((Vector) companionLevels.elementAt(i));
			}
		}

		JaMReturn jmr = null;
		// now update definitions
		for (int i = 0; i < this.defnSetQueue.size(); i++) {
			final DefinitionSet currDefSet = (DefinitionSet) this.defnSetQueue
					.elementAt(i);
			final String currUserName = (String) this.defnUserQueue
					.elementAt(i);

			jmr = this.currentScript.changeFromOperator(currUserName,
					currDefSet);
			this.currentScript.logDefinitionChanges(jmr);
		}
	}

	// take Vector of definitions on one level, evaluate them concurrently,
	// then carry out their actions concurrently
	void evaluateExpressions(final Vector defnsToProcess) {
		// create and start up processing threads
		final ExpressionEvaluator processor[] = new ExpressionEvaluator[defnsToProcess
				.size()];

		// start up the evaluations concurrently
		for (int i = 0; i < processor.length; i++) {
			processor[i] = new ExpressionEvaluator(true, this.currentScript,
					(Definition) defnsToProcess.elementAt(i), this);
		}

		// wait until all the evaluation have died before continuing execution
		for (int i = 0; i < processor.length; i++) {
			if (processor[i] != null) {
				try {
					processor[i].join();
				} catch (final InterruptedException e) {
					System.err
							.println("EvaluationEngine.evaluateExpression: Interrupted exception caught during an evaluation: "
									+ e.getMessage());
				}
			}
		}

		// start up the action executions concurrently
		for (int i = 0; i < processor.length; i++) {
			processor[i] = new ExpressionEvaluator(false, this.currentScript,
					(Definition) defnsToProcess.elementAt(i), this);
		}

		// Actions finish before this method returns, so every change they queue is applied after
		// the last level.
		for (int i = 0; i < processor.length; i++) {
			try {
				processor[i].join();
			} catch (final InterruptedException e) {
				System.err
						.println("EvaluationEngine.evaluateExpression: Interrupted exception caught during an action: "
								+ e.getMessage());
			}
		}
	}

	// queue up definition changes to be applied after evaluation
	synchronized void evaluateLater(final String requestingUser,
			final DefinitionSet defnsToUpdate) {
		// Synchronized so the two vectors stay paired by index when evaluators queue changes
		// concurrently.
		this.defnSetQueue.add(defnsToUpdate);
		this.defnUserQueue.add(new String(requestingUser));
	}

	// rearrange the levels to remove inversions
	static final void prioritySort(final int[] minimumPriorities,
			final int[] depths, final Vector companionLevels) {
		// pointer indexes depths and minimumPriorities, which were computed before any split,
		// while i walks companionLevels as it grows.
		int pointer = 0;

		for (int i = 0; i < companionLevels.size(); i++) {
			// check if this needs changing
			if (depths[pointer] != 0) {
				// pull out sub-list that needs splitting
				final Vector toSort = (Vector) companionLevels.elementAt(i);
				final Vector toAdd = new Vector();

				// move definitions with a priority above the level's minimum
				// into toAdd
				for (int j = 0; j < toSort.size(); j++) {
					// Definitions at the level's minimum priority stay; the rest move to a new
					// level straight after it.
					if (((Definition) toSort.elementAt(j)).getPriority() > minimumPriorities[pointer]) {
						toAdd.add(toSort.elementAt(j));
						// remove element but have to remember to adjust index (j)
						toSort.removeElementAt(j);
						// Removal shifts later elements down, so j is stepped back to avoid
						// skipping one.
						j--;
					}
				}

				// add sub-list after this level and skip past it
				i++;
				// With levels [A(1), B(3)], [C], level 0 keeps A, [B] is inserted as level 1, and
				// i skips to C.
				companionLevels.add(i, toAdd);
			}
			pointer++;
		}
	}
}
