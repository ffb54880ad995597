/*
 * Builds a small fixed-size window that shows a tree of levels read from a JSON array, where each
 * entry has "id", "name" and an optional nested "sub-category" array. The constructor sets a
 * global font, centres the window, asks showTree for the tree and lays out the tree with two image
 * buttons using SpringLayout. showTree makes the top level and calls addTreeNode recursively for
 * the deeper levels. Its selection listener copies the chosen node into the public fields
 * treeNode, levelName and levelId. The buttons get no listeners in this class; their fields are
 * public.
 */
package com.quasator.icc.frame;

import com.quasator.icc.bean.Node;
import com.quasator.icc.download.panel.CreateTaskPanel;
import com.fasterxml.jackson.databind.JsonNode;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 更换年级
 */
public class LevelFrame extends JFrame {
	private static final long serialVersionUID = -5653727552560133586L;
	private static final String IMAGE_URL_PREFIX = "images/";

	/**
	 * These icons load once, when the class is initialised, from paths under "images/" relative to
	 * the working directory, through getImageIcon and getImage.
	 */
	public static ImageIcon closeButtonIcon = getImageIcon("close.png");
	public static ImageIcon closeButtonRoverIcon = getImageIcon("close_rover.png");
	public static ImageIcon buttonIcon = getImageIcon("button.png");
	public static ImageIcon buttonRoverIcon = getImageIcon("button_rover.png");
	public static Image frameIconImage = getImage("frameIcon.png");

	public void setAddVideoFrame(AddVideoFrame addVideoFrame) {
		this.addVideoFrame = addVideoFrame;
	}

	public String getLevelName() {
		return levelName;
	}

	/**
	 * Used both for setSize and for the centring arithmetic, so changing them moves the window as
	 * well.
	 */
	private int WIDTH = 300;
	private int HEIGHT = 320;
	public AddVideoFrame addVideoFrame;// 父frame
	public String levelName;// 更换的年级名称
	public String levelId;// 更换的年级Id
	public AbstractEditFrame editVideoInfoFrame;
	public JButton confirmBtn;
	public JButton cancelBtn;
	public CreateTaskPanel createTaskPanel;

	/**
	 * Holds the last selected tree node and stays null until the user selects something.
	 */
	public DefaultMutableTreeNode treeNode;
	JsonNode datasNode;

	public LevelFrame(JsonNode datasNode) {
		this.datasNode = datasNode;
		setIconImage(frameIconImage);
		// Runs before any component is created, because only components built after the UIManager
		// defaults change pick up the new font.
		initGlobalFontSetting("微软雅黑", Font.PLAIN, 14);
		setSize(WIDTH, HEIGHT);
		setResizable(false);
		// 居中显示
		Dimension dm = Toolkit.getDefaultToolkit().getScreenSize();
		int screenHeight = dm.height;
		int screenWidth = dm.width;

		// With a 1920x1080 screen the window goes to (1920-300)/2 = 810 and (1080-320)/2 = 380.
		setLocation((screenWidth - WIDTH) / 2, (screenHeight - HEIGHT) / 2);
		Container contentPane = getContentPane();
		SpringLayout springLayout = new SpringLayout();
		// 设置JFrame是布局管理器为SpringLayout
		contentPane.setLayout(springLayout);
		JPanel jPanel = new JPanel();
		jPanel.setPreferredSize(new Dimension(WIDTH, HEIGHT - 60));
		JTree tree = showTree();
		JScrollPane jScrollPane = new JScrollPane(tree);
		jScrollPane.setPreferredSize(new Dimension(WIDTH, HEIGHT - 62));
		jPanel.add(jScrollPane);
		contentPane.add(jPanel);
		springLayout.putConstraint(SpringLayout.WEST, jPanel, 0, SpringLayout.WEST, contentPane);
		// The -5 offset pulls the panel slightly above the top edge of the content pane.
		springLayout.putConstraint(SpringLayout.NORTH, jPanel, -5, SpringLayout.NORTH, contentPane);
		confirmBtn = createTransparentButton(buttonIcon,buttonRoverIcon, buttonRoverIcon);
		confirmBtn.setText("确定");
		confirmBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		contentPane.add(confirmBtn);
		springLayout.putConstraint(SpringLayout.WEST, confirmBtn, 60,SpringLayout.WEST, contentPane);
		// The tree panel is 260 pixels high (HEIGHT - 60), and both buttons sit at y = 250, so
		// they overlap its lower edge.
		springLayout.putConstraint(SpringLayout.NORTH, confirmBtn, 250, SpringLayout.NORTH, contentPane);
		cancelBtn = createTransparentButton(buttonIcon,buttonRoverIcon, buttonRoverIcon);
		cancelBtn.setText("取消");
		cancelBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		contentPane.add(cancelBtn);
		springLayout.putConstraint(SpringLayout.WEST, cancelBtn, 150,SpringLayout.WEST, contentPane);
		springLayout.putConstraint(SpringLayout.NORTH, cancelBtn, 250,SpringLayout.NORTH, contentPane);
		// With this setting the title-bar close button has no effect, because this class adds no
		// window listener.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Strips the border, margin, background and focus painting so that only the icons show, and
	 * swaps them for rollover and press.
	 */
	public static JButton createTransparentButton(ImageIcon icon,ImageIcon roverIcon, ImageIcon pressedIcon) {
		final JButton button = new JButton();
		button.setBorder(null);
		button.setMargin(null);
		button.setOpaque(false);
		button.setIcon(icon);
		button.setRolloverEnabled(true);
		button.setRolloverIcon(roverIcon);
		button.setPressedIcon(pressedIcon);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setRequestFocusEnabled(false);
		return button;
	}

	public static String getImageURL(String name) {
		return IMAGE_URL_PREFIX + name;
	}

	public static ImageIcon getImageIcon(String name) {
		Image img = Toolkit.getDefaultToolkit().getImage(getImageURL(name));
		return new ImageIcon(img);
	}

	public static Image getImage(String name) {
		return Toolkit.getDefaultToolkit().getImage(getImageURL(name));
	}

	/**
	 * 统一JComponet的字体样式
	 */
	public static void initGlobalFontSetting(String fontName, int fontStyle,
			int fontSize) {
		// Every UIManager default whose value is a FontUIResource is replaced with this single
		// font, so the change applies to the whole application, not just this window.
		Font font = new Font(fontName, fontStyle, fontSize);
		FontUIResource fontRes = new FontUIResource(font);
		for (Enumeration<Object> keys = UIManager.getDefaults().keys(); keys
				.hasMoreElements();) {
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			if (value instanceof FontUIResource) {
				UIManager.put(key, fontRes);
			}
		}
	}

	/**
	 * 显示年级列表
	 */
	private JTree showTree() {
		DefaultMutableTreeNode topNode = new DefaultMutableTreeNode("Root");
		// With no data the tree keeps JTree's default look: the "Root" node is visible, and there
		// is no custom renderer and no selection listener.
		if (datasNode == null) {
			return new JTree(topNode);
		}
		for (Iterator<JsonNode> ite = datasNode.iterator(); ite.hasNext();) {
			JsonNode category = ite.next();
			// Entries that are null, missing, or lack "id" or "name" are skipped, and their
			// sub-categories are dropped with them.
			if (category.isNull() || category.isMissingNode() || category.get("id") == null
					|| category.get("name") == null) {
				continue;
			}
			Node node = new Node(category.get("id").asText(), category.get("name").asText());
			DefaultMutableTreeNode levelNode = new DefaultMutableTreeNode(node);
			if (category.get("sub-category") != null && !category.get("sub-category").isNull()) {
				addTreeNode(levelNode, category.get("sub-category"));
			}
			topNode.add(levelNode);
		}
		final JTree tree = new JTree(topNode);
		// The "Root" node is hidden, so the JSON entries appear as the top-level rows and get
		// expand handles.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		// Empty ImageIcons stand in for the leaf, closed-folder and open-folder icons, so rows
		// show text only.
		renderer.setLeafIcon(new ImageIcon());
		renderer.setClosedIcon(new ImageIcon());
		renderer.setOpenIcon(new ImageIcon());
		tree.setCellRenderer(renderer);
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree
						.getLastSelectedPathComponent();
				// Clearing the selection produces a null path component; returning here keeps the
				// previously stored level.
				if (selectedNode == null)
					return;
				treeNode = selectedNode;
				Node result = (Node) selectedNode.getUserObject();
				// levelName takes the Node's toString text, and levelId takes its id string.
				levelName = result.toString();
				levelId = result.getId();
			}
		});
		return tree;
	}

	/**
	 * 给树节点添加子节点
	 * 
	 * @param node
	 *            父节点
	 * @param subNodes
	 *            子节点集合
	 */
	private static void addTreeNode(DefaultMutableTreeNode node,
			JsonNode subNodes) {
		// Applies the same skip rules as showTree and recurses into "sub-category" with no depth
		// limit, so the tree mirrors however deep the JSON nests.
		for (Iterator<JsonNode> ite = subNodes.iterator(); ite.hasNext();) {
			JsonNode category = ite.next();
			if (category.isNull() || category.isMissingNode() || category.get("id") == null
					|| category.get("name") == null) {
				continue;
			}
			Node subNode = new Node(category.get("id").asText(), category.get("name").asText());
			DefaultMutableTreeNode subTreeNode = new DefaultMutableTreeNode(subNode);
			node.add(subTreeNode);
			if (category.get("sub-category") != null && !category.get("sub-category").isNull()) {
				addTreeNode(subTreeNode, category.get("sub-category"));
			}
		}
	}

	public static void main(String[] args) {
		// Opens the window with null data, which shows only the visible "Root" node.
		LevelFrame frame = new LevelFrame(null);
		frame.setVisible(true);
	}
}
