// The saved state of the navigation tree, which the page reads: there is none to restore.
var req = null;
