/*
 * Runs one evaluation task on its own thread, started from inside either constructor. `run`
 * evaluates a definition's expression, evaluates a standalone expression, or carries out a
 * definition's action, depending on the two flags set at construction. The `TypeCheck` methods
 * forward to the `Script`, except `changeDefinitionsLater`, which queues the changes on the owning
 * `EvaluationEngine`. Callers `join` the thread to wait for the work to finish.
 */
package JaM2;

/**
 * implements threads to handle individual expression evaluation tasks allocated to the
 * evaluation engine
 */

public class ExpressionEvaluator extends Thread implements TypeCheck {
    // instance data
    private boolean evaluating, exprOnly;
    private Definition defn;
    private Expression expr;
    private Script currentScript;
    private EvaluationEngine engine;

    // Instance methods
    // 1. root constructor - used in main evaluation
    ExpressionEvaluator(final boolean evaluating,
                        final Script currentScript,
                        final Definition defn,
                        final EvaluationEngine engine) {
        this.evaluating = evaluating;
        this.defn = defn;
        this.currentScript = currentScript;
        this.engine = engine;
        this.exprOnly = false;
        // `start()` comes last so the new thread sees every field already assigned; `evaluating`
        // false makes `run` perform `doJaMAction` rather than evaluate.
        this.start();
    }

    // 2. special constructor for evaluating internal expression objects
    ExpressionEvaluator(final Expression expr,
                        final Script currentScript,
                        final EvaluationEngine engine) {
        this.evaluating = true;
        // With `exprOnly` true, `defn` stays null, so anything that reads `defn` must check
        // `exprOnly` first.
        this.exprOnly = true;
        this.currentScript = currentScript;
        this.engine = engine;
        this.expr = expr;
        this.start();
    }

    /**
     * Three paths: `evaluating` with `exprOnly` false calls `defn.evaluate()`; `evaluating` with
     * `exprOnly` true calls `expr.evaluate()`; `evaluating` false calls `defn.doJaMAction()`.
     */
    public void run() {
        // either evaluate the contained expression or carry out the associated action
        if (this.evaluating)
            if (!this.exprOnly)
                this.defn.evaluate();
            else
                this.expr.evaluate();
        else
            this.defn.doJaMAction();
    }

    // TypeCheck interface methods - delegations to Script class

    public ParameterSet getParameterSetByType(final String name) {
        return this.currentScript.getInternalParameterSet(name);
    }

    public Operator getOperatorByName(final String name) {
        return this.currentScript.getOperatorFromName(name);
    }

    public String typeCheckByName(final String operator, final ExprList list) {
        return this.currentScript.typeCheckByName(operator, list);
    }

    public void changeDefinitionsLater(final String user, final DefinitionSet changes) {
        // The changes are not applied here; the engine applies its queue only after its evaluation
        // run (or its direct expression evaluation) has finished.
        this.engine.evaluateLater(user, changes);
    }

    public JaMReturn createInstance(final ParameterSet parameters) {
        return this.currentScript.createInstance(parameters);
    }

    void runtimeTypecheckFailure(final String operatorName) {
        // The message falls back to "an expression" when `exprOnly` is set, because `defn` is null
        // in that case.
        final JaMReturn jmr = new JaMReturn("OperatorExpression.evaluate", "Runtime type check failure when evaluating " + (this.exprOnly ? "an expression" : this.defn.getPathName()) + " with operator " + operatorName + ".", JaMReturn.UNKNOWN_FIELD);
        this.currentScript.logDefinitionChanges(jmr);
    }

    // delegation for system operator actions
    public void addChangeLogEntry(final String changeDescription) {
        // A null description is ignored, so nothing is logged.
        if (changeDescription == null) return;
        final JaMReturn messageReturn = new JaMReturn("ExpressionEvaluator.addChangeLogEntry", new String(changeDescription), JaMReturn.UNKNOWN_FIELD);
        this.currentScript.logDefinitionChanges(messageReturn);
    }

    public JaMReturn getExpressionForName(final String name) {
        return this.currentScript.internalGetExpression(name);
    }

    public JaMReturn getRequiresForName(final String name) {
        return this.currentScript.internalRequires(name);
    }

    public JaMReturn getRequiredByForName(final String name) {
        return this.currentScript.internalRequiredBy(name);
    }

    public boolean waitForEvaluation() {
        return this.currentScript.waitForEvaluation();
    }

    public JaMReturn addOrReplaceType(final String typeName, final Class newClass, final ParameterSet parameters, final String description) {
        return this.currentScript.addOrReplaceType(typeName, newClass, parameters, description);
    }

    public ParameterSet getEmptyParameterSet() {
        return new ParameterSet(false);
    }
}
