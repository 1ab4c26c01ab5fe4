package mediator;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kenya.sourceCodeInformation.interfaces.IClass;
import kenya.sourceCodeInformation.interfaces.IFunction;
import kenya.sourceCodeInformation.interfaces.ISourceCodeLocation;
import kenya.sourceCodeInformation.interfaces.IVariable;
import kenya.sourceCodeInformation.util.SourceCodeLocation;

import minijava.analysis.DepthFirstAdapter;
import minijava.lexer.Lexer;
import minijava.lexer.LexerException;
import minijava.node.ACommaTypeName;
import minijava.node.AConstDecDeclaration;
import minijava.node.AFormalParamList;
import minijava.node.AFuncDecDeclaration;
import minijava.node.AProgram;
import minijava.node.ATypeName;
import minijava.node.Node;
import minijava.node.PDeclaration;
import minijava.node.Start;
import minijava.node.TIdentifier;
import minijava.node.Token;
import minijava.parser.Parser;
import minijava.parser.ParserException;

/**
 * Stand-in for the Kenya compiler library's entry: parses a source text and computes its
 * functions, their parameters and the constants from the tree.
 */
public class Mediator {

	private Mediator() {
	}

	public static ICheckedCode check(Reader source) throws ParserException, LexerException, IOException {
		final Start start = new Parser(new Lexer(new PushbackReader(source, 1024))).parse();
		final List functions = new ArrayList();
		final List constants = new ArrayList();
		for (Iterator it = ((AProgram) start.getPProgram()).getDeclaration().iterator(); it.hasNext();) {
			PDeclaration dec = (PDeclaration) it.next();
			if (dec instanceof AConstDecDeclaration) {
				AConstDecDeclaration c = (AConstDecDeclaration) dec;
				constants.add(variable(c.getIdentifier(), c.getType().toString(), location(c.getIdentifier())));
			} else if (dec instanceof AFuncDecDeclaration) {
				functions.add(function((AFuncDecDeclaration) dec));
			}
		}
		return new ICheckedCode() {
			public IFunction[] getFunctions() {
				return (IFunction[]) functions.toArray(new IFunction[functions.size()]);
			}

			public IVariable[] getConstants() {
				return (IVariable[]) constants.toArray(new IVariable[constants.size()]);
			}

			public Start getProgram() {
				return start;
			}
		};
	}

	private static IFunction function(final AFuncDecDeclaration dec) {
		final List args = new ArrayList();
		AFormalParamList params = (AFormalParamList) dec.getFormalParamList();
		if (params != null) {
			args.add(parameter((ATypeName) params.getTypeName()));
			for (Iterator it = params.getCommaTypeName().iterator(); it.hasNext();) {
				args.add(parameter((ATypeName) ((ACommaTypeName) it.next()).getTypeName()));
			}
		}
		return new IFunction() {
			public AFuncDecDeclaration getDeclarationNode() {
				return dec;
			}

			public IVariable[] getArguments() {
				return (IVariable[]) args.toArray(new IVariable[args.size()]);
			}
		};
	}

	private static IVariable parameter(ATypeName param) {
		String type = param.getType().toString() + (param.getBrackets() == null ? "" : param.getBrackets().toString());
		return variable(param.getIdentifier(), type, location(param.getType()));
	}

	private static IVariable variable(final TIdentifier id, final String type, final ISourceCodeLocation pos) {
		final IClass cls = new IClass() {
			public String getName() {
				return type.replace(" ", "");
			}
		};
		return new IVariable() {
			public String getName() {
				return id.getText();
			}

			public ISourceCodeLocation getPosition() {
				return pos;
			}

			public IClass getType() {
				return cls;
			}
		};
	}

	/**
	 * The location of the node's first token.
	 */
	private static ISourceCodeLocation location(Node node) {
		final Token[] first = new Token[1];
		node.apply(new DepthFirstAdapter() {
			public void defaultCase(Node n) {
				if (first[0] == null) first[0] = (Token) n;
			}
		});
		return new SourceCodeLocation(first[0].getLine(), first[0].getPos(), first[0].getText().length());
	}
}
