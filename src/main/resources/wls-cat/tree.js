// The navigation tree: every node is a link, and the tree is written into the page as nested lists.

var isLocal = false;
var treeBaseDirectory = '';
var treeTaxonomyDelimeter = '.';
var treeHighlightedNodes = [];

function TreeNode(id, parent, label, url, icon, openIcon, target, name, expanded, hasChildren) {
  this.id = id;
  this.label = label;
  this.url = url;
  this.children = [];
  if (parent != null) {
    parent.children.push(this);
  }
}

function setBaseDirectory(directory) {
  treeBaseDirectory = directory;
}

function setTaxonomyDelimeter(delimeter) {
  treeTaxonomyDelimeter = delimeter;
}

function setHighlightedNodes(ids) {
  treeHighlightedNodes = ids.split(',');
}

function treeEscape(text) {
  return String(text).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;')
      .replace(/"/g, '&quot;').replace(/'/g, '&#39;');
}

function treeNodeHtml(node) {
  var html = '<li id="' + treeEscape(node.id) + '"><a href="' + treeEscape(node.url) + '">'
      + treeEscape(node.label) + '</a>';
  if (node.children.length > 0) {
    html += '<ul>';
    for (var i = 0; i < node.children.length; i++) {
      html += treeNodeHtml(node.children[i]);
    }
    html += '</ul>';
  }
  return html + '</li>';
}

function createTree(root) {
  document.write('<ul>' + treeNodeHtml(root) + '</ul>');
}
