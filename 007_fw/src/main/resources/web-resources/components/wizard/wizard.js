/* Wizard: "wizard" + <id> holds the wizard and its steps; the server marks each step's state
   (its classes end with the state), so the script only keeps the model for the page. */
function VHWizard(id, currentStep) {
    this.id = id;
    this.currentStep = currentStep;
    this.steps = [];
}
VHWizard.prototype.add = function (step) {
    this.steps.push(step);
};
VHWizard.prototype.getStep = function (id) {
    for (var i = 0; i < this.steps.length; i++) {
        if (this.steps[i].id == id) {
            return this.steps[i];
        }
    }
    return null;
};

function VHWizardStep(id, displayName, state, helpIndex) {
    this.id = id;
    this.displayName = displayName;
    this.state = state;
    this.helpIndex = helpIndex;
}
