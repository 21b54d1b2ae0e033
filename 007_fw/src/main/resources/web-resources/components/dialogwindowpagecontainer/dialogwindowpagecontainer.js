/* Page shown in a dialog window: the help button opens the help page in its own window. */
function openDialogHelpWindow(url) {
    window.open(url, 'dialogHelpWindow', 'width=800,height=600,resizable=yes,scrollbars=yes');
    return false;
}
