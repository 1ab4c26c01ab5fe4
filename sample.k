const int MAX = 10;

class Point {
	int x;
	int y;
}

enum Colour { RED, GREEN, BLUE }

int clamp(int value, int low, int high, int step) {
	if (value < low) {
		return low;
	} else if (value > high) {
		return high;
	}
	return value * step;
}

void main() {
	int[] scores = new int[MAX];
	for (int i = 0; i < MAX; i++) {
		scores[i] = clamp(i * 7, 0, 42, 3) % 42;
	}
	int MAX = 7; // shadows the constant
	switch (scores[1]) {
		case 0: {
			println("none");
		}
		case 7: {
			println("seven");
			break;
		}
	}
	while (MAX > 0 && !(scores[0] == 3)) {
		MAX = MAX - 1;
	}
}
